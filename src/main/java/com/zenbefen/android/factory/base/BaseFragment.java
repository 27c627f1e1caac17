package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment of a module: the module's data (by its "sign" argument), the store and the request
 * helper at hand.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    /** Parameters that the module's list requests carry on. */
    protected String mxu_param = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        // Missing arguments become an empty bundle, so lookups need no null check.
        bundle = getArguments() != null ? getArguments() : new Bundle();
        // A sign a subclass set before onCreate wins over the "sign" argument.
        if (sign == null) {
            sign = bundle.getString("sign");
        }
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        getModuleData();
    }

    /**
     * This reads the module's data and its "api" entry for the current sign.
     */
    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        // An unknown sign gives empty module data, so subclasses can read it without null checks.
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /** Events of the app's bus, for subclasses that registered with EventUtil. */
    public void onEventMainThread(EventBean event) {
    }
}
