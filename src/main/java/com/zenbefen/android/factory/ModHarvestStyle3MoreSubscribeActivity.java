/*
 * Hosts the more-news fragment in its container under a fixed action-bar title. The activity's
 * bundle is passed on as the fragment's arguments, and the commit allows state loss.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modharveststyle3.R;

public class ModHarvestStyle3MoreSubscribeActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest_style3_moresubs_layout);
        // The title is a literal string, not a string resource.
        actionBar.setTitle("更多订阅");
        goChild();
    }

    private void goChild() {
        Fragment mFragment = new ModHarvestStyle3MoreNewsFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.subs_more, mFragment);
        ft.commitAllowingStateLoss();
    }
}
