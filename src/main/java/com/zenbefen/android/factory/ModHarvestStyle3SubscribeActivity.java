/*
 * Hosts ModHarvestStyle3SubscribeFragment in a container layout. onCreate sets the title from the
 * "title" extra, or else from the module's "name" config with a default string resource, then
 * goChild places the fragment with the same bundle as its arguments.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ResourceUtils;

public class ModHarvestStyle3SubscribeActivity extends BaseSimpleActivity {

    @Override
    protected void left2Right() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest3_activity_container);
        String title = bundle.getString("title");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "name", ResourceUtils.getString(R.string.harvest3_defaultname)));
        }
        goChild();
    }

    private void goChild() {
        Fragment mFragment = new ModHarvestStyle3SubscribeFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.havest3_map_container, mFragment);
        // The commit is allowed even after the activity's state has been saved, in which case the
        // transaction may not survive a state restore.
        ft.commitAllowingStateLoss();
    }

}
