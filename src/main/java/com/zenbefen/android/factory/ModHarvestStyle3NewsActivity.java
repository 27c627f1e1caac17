/*
 * Hosts ModHarvestStyle3NewsFragment in a container layout and passes the activity's inherited
 * bundle on to it as its arguments. The action bar title comes from that bundle, or from module
 * configuration with a string resource as the fallback.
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

/**
 * Harvest3--新闻
 */
public class ModHarvestStyle3NewsActivity extends BaseSimpleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.harvest3_activity_container);
		String title=bundle.getString("title");
		if (!TextUtils.isEmpty(title)){
			actionBar.setTitle(title);
		}else{
			// This branch also covers a missing or null "title", because TextUtils.isEmpty treats
			// null as empty.
			actionBar.setTitle(ConfigureUtils.getSingleValue(module_data, "uniqueid",ResourceUtils.getString(R.string.harvest3_defaultname)));
		}
		goChild();
	}

	@Override
	protected void left2Right() {

	}

	private void goChild() {
		Fragment mFragment = new ModHarvestStyle3NewsFragment();
		mFragment.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.havest3_map_container, mFragment);
		// commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
		// cost of the transaction possibly being lost on restore.
		ft.commitAllowingStateLoss();
	}
}
