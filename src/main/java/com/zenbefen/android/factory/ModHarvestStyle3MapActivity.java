/*
 * Hosts the map fragment in a container. The action bar is titled from the bundle's title, or,
 * when that is empty, from the module's uniqueid setting with a string resource as the default.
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

public class ModHarvestStyle3MapActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest3_activity_container);
        String title = bundle.getString("title");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "uniqueid", ResourceUtils.getString(R.string.harvest_style3_title_1)));
        }
        goChild();
    }

    /**
     * The activity's whole bundle becomes the fragment's arguments, and the state-loss-tolerant
     * commit lets the swap go ahead even after state has been saved.
     */
    private void goChild() {
        Fragment mFragment = new ModHarvestStyle3MapFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.havest3_map_container, mFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Empty override, so the base class's version of this hook does not run here.
     */
    @Override
    protected void left2Right() {

    }

}
