/*
 * Base for the user centre fragments. onCreate reads the row switches from the module's attrs and
 * the menu height from the template, and getContentView builds the settings helper before the
 * subclass's initViews. On each resume with a token set, the member stored under that token is
 * shown first, and the member request's result then replaces it. setOnResume runs last on every
 * resume, signed in or not. Subclasses supply the views, the binding in setUserData and the resume
 * hook.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

/**
 * The user centre's base: the rows the module's attrs switch on, and the member's data, shown from
 * the store and then from the member request each time the screen shows while signed in.
 */
public abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {
    protected UserSettingUtil settingUtil;
    protected UserBean dataBean;

    protected boolean show_usercentermessage;
    protected boolean show_collect;
    protected boolean show_myBaoLiao;
    protected boolean show_browseHistory;
    protected boolean show_renwu;
    protected boolean show_tuisong;
    protected boolean show_yijian;
    protected boolean show_tuijian;
    protected boolean show_invitationCode;
    protected boolean goToInvitePersonNew;
    protected boolean show_Version;
    /**
     * The template's menuHeight, or 0 when the template has none.
     */
    protected int menuHight;

    protected LinearLayout info_renwu_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show_usercentermessage = attr("show_usercentermessage");
        show_collect = attr("show_collect");
        show_myBaoLiao = attr("show_myBaoLiao");
        show_browseHistory = attr("show_browseHistory");
        show_renwu = attr("show_renwu");
        show_tuisong = attr("show_tuisong");
        show_yijian = attr("show_yijian");
        show_tuijian = attr("show_tuijian");
        show_invitationCode = attr("show_invitationCode");
        goToInvitePersonNew = attr("goToInvitePersonNew");
        show_Version = attr("show_Version");
        menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 0);
    }

    private boolean attr(String name) {
        return ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/" + name, ""));
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Created before initViews so that subclasses can use settingUtil while they build their
        // views.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        initViews(inflater);
        // Subclasses must set mContentView in initViews; whatever it holds is returned as the
        // fragment's view.
        return mContentView;
    }

    protected abstract void initViews(LayoutInflater inflater);

    protected void initView() {
    }

    protected void setListeners() {
    }

    protected abstract void setUserData(UserBean bean);

    protected abstract void setOnResume();

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so with no token dataBean stays null for setOnResume and the
        // subclasses.
        dataBean = null;
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // The first stored member with the current token is shown at once, before the network
            // answers.
            List<UserBean> stored = fdb.findAllByWhere(UserBean.class, "access_token=?",
                    new String[]{Variable.SETTING_USER_TOKEN});
            if (stored != null && !stored.isEmpty()) {
                dataBean = stored.get(0);
                setUserData(dataBean);
            }
            Util.getUserInfo(mContext, new LoadUserInfoListener() {
                @Override
                public void success(UserBean bean) {
                    // A response that arrives after the fragment is detached is dropped, so
                    // setUserData never binds a fragment that is no longer attached.
                    if (isAdded()) {
                        dataBean = bean;
                        setUserData(bean);
                    }
                }

                @Override
                public void error() {
                }
            });
        }
        // Runs whether or not a member is signed in, and before the member request answers.
        setOnResume();
    }
}
