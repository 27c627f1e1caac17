package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * A module screen: the action bar over the content that the module's getContentView gives, with
 * the module's data (by its "sign" argument), the store and the request helper at hand.
 */
public abstract class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener {
    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    protected HogeActionBar actionBar;
    protected View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        bundle = getArguments() != null ? getArguments() : new Bundle();
        sign = bundle.getString("sign");
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        getModuleData();
    }

    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(mContext);
        actionBar = new HogeActionBar(mContext);
        actionBar.setId(View.generateViewId());
        actionBar.setOnMenuClickListener(this);
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));

        View content = getContentView(inflater);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar()) {
            params.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        root.addView(content, params);
        root.addView(actionBar, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(48)));
        initActionBar();
        return root;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    /** Whether the content starts under the action bar, or fills the screen behind it. */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected void initActionBar() {
    }

    @Override
    public void onMenuClick(int mid, View v) {
    }
}
