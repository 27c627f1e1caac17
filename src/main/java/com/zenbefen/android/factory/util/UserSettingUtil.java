package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The user centre's and the settings screens' actions.
 */
public class UserSettingUtil {
    public static final String PUSH_SWITCH = "push_switch";

    private final Context mContext;
    private final FinalDb fdb;
    private final SharedPreferenceService mSharedPreferenceService;
    private final String sign;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService service, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.mSharedPreferenceService = service;
        this.sign = sign;
    }

    public void getVersion(boolean show, TextView textView) {
        textView.setVisibility(show ? View.VISIBLE : View.GONE);
        textView.setText(mContext.getString(R.string.setting_version, Util.getVersionName(mContext)));
    }

    /** The config's technical support line, hidden where there is none. */
    public void getTechnicalSupport(TextView textView) {
        String support = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "technicalSupport", "");
        textView.setText(support);
        textView.setVisibility(TextUtils.isEmpty(support) ? View.GONE : View.VISIBLE);
    }

    /** Turns push on or off and stores it. */
    public void setPushSwitcher2(CheckBox checkBox) {
        Variable.IS_RECEIVE_NOTIFY = !checkBox.isChecked();
        checkBox.setChecked(Variable.IS_RECEIVE_NOTIFY);
        mSharedPreferenceService.put(PUSH_SWITCH, Variable.IS_RECEIVE_NOTIFY);
    }

    /** Recommends the app to friends through the share platforms. */
    public void goRecommendbyShare() {
        Bundle bundle = new Bundle();
        String name = mContext.getString(R.string.app_name);
        bundle.putString("title", name);
        bundle.putString("content", mContext.getString(R.string.share_recommend_content, name));
        bundle.putString("module", sign);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    public void goRecommendbyShare(Map<String, String> api_data) {
        goRecommendbyShare();
    }

    public void goInvite() {
        Go2Util.startDetailActivity(mContext, sign, "InvitePersonNew", null, null);
    }

    public void goOldInvite() {
        Go2Util.startDetailActivity(mContext, sign, "InvitePerson", null, null);
    }
}
