/*
 * Settings screen for the user center, with controls for loading images without wifi, clearing the
 * cache, opening the about page and logging out, each of which hands the work to a
 * UserSettingUtil. onCreate sets the layout, reads the user from the launch bundle, then calls
 * assignViews and initView in that order, because initView and setListener dereference the fields
 * assignViews fills. The logout row follows Variable.SETTING_USER_TOKEN: onResume shows it only
 * while the token is non-empty, and the logout callback hides it at once.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle7.R;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModUserCenterStyle7SettingActivity extends BaseSimpleActivity {
    /**
     * 关于
     */
    private TextView setting_aboutus_btn;
    private LinearLayout setting_aboutus_btn_layout;
    /**
     * 退出登陆
     */
    private LinearLayout setting_logout_btn;
    private View setting_logout_line;
    /**
     * 控制无网络图片加载
     */
    private CheckBox setting_loadimg;
    private TextView setting_loadimg_text;
    private View setting_loadimg_btn_line;
    /**
     * Created in initView before any listener is attached; every click handler calls through it,
     * so it must exist before setListener runs.
     */
    private UserSettingUtil settingUtil;
    private LinearLayout setting_clear_btn_layout;
    private LinearLayout setting_clear_btn;
    private TextView setting_clear_cache_text;
    private TextView setting_clear_cache_size;
    private TextView setting_pwd_tv;
    /**
     * User read from the "bean" extra; getSerializable returns null when the key is absent, which
     * initView checks before reading bound platforms.
     */
    private UserBean bean;

    /**
     * Looks up every widget by id; it must run before initView, which uses
     * setting_clear_cache_size, setting_loadimg and setting_logout_line straight away.
     */
    private void assignViews() {
        setting_loadimg_text = (TextView) findViewById(R.id.setting_loadimg_text);
        setting_loadimg = (CheckBox) findViewById(R.id.setting_loadimg);
        setting_loadimg_btn_line = findViewById(R.id.setting_loadimg_btn_line);

        setting_clear_btn_layout = (LinearLayout) findViewById(R.id.setting_clear_btn_layout);
        setting_clear_btn = (LinearLayout) findViewById(R.id.setting_clear_btn);
        setting_clear_cache_text = (TextView) findViewById(R.id.setting_clear_cache_text);
        setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);

        setting_aboutus_btn_layout = (LinearLayout) findViewById(R.id.setting_aboutus_btn_layout);
        setting_aboutus_btn = (TextView) findViewById(R.id.setting_aboutus_btn);

        setting_pwd_tv = (TextView) findViewById(R.id.setting_pwd_tv);

        setting_logout_btn = (LinearLayout) findViewById(R.id.setting_logout_btn);
        setting_logout_line = findViewById(R.id.setting_logout_line);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null drawable the window paints no background of its own beneath the layout.
        getWindow().setBackgroundDrawable(null);
        mContext = this;

        setContentView(R.layout.usercenter7_set_flagship_activity);
        bean = (UserBean) bundle.getSerializable("bean");
        // assignViews must come before initView, or initView would dereference null view fields.
        assignViews();
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.setting_setting));
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back to the front, so the logout row reflects a
        // token set or cleared while the screen was away.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            setting_logout_btn.setVisibility(View.VISIBLE);
        } else {
            setting_logout_btn.setVisibility(View.GONE);
        }
    }


    private void initView() {
        // The utility is built from the context, database, preference service and sign inherited
        // from the base activity, and must exist before getCacheSize below.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        // Passes the label that displays the cache size, so the utility has a view to report into.
        settingUtil.getCacheSize(setting_clear_cache_size);
        // The checkbox starts from the global Variable.NO_WIFI_NO_PIC flag, not from its own saved
        // state.
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
        // The divider above logout is hidden here when no token is set; onResume only toggles the
        // logout row itself.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            setting_logout_line.setVisibility(View.GONE);
        }

        if (bean != null) {
            List<BindPlatBean> plats = bean.getBindPlats();
            if (plats != null && plats.size() > 0) {
                // For each bound platform a new ImageView gets the icon matching its type; types
                // are compared case-sensitively against five literals, and a type matching none of
                // them leaves the image empty. Calling equals on the literal keeps a null type
                // from throwing.
                for (BindPlatBean bindPlatBean : plats) {
                    ImageView imageView = new ImageView(mContext);
                    if ("sina".equals(bindPlatBean.getType())) {
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_sina);
                    }
                    if ("weixin".equals(bindPlatBean.getType())) {
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_weixin);
                    }
                    if ("qq".equals(bindPlatBean.getType())) {
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_qq);
                    }
                    if ("shouji".equals(bindPlatBean.getType())) {
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_mobile);
                    }
                    if ("email".equals(bindPlatBean.getType())) {
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_email);
                    }
                }
            }
        }

        // Listeners are attached last, once settingUtil has been created.
        setListener();
    }

    private void setListener() {
        //控制无网络图片加载
        setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                // Hands the checkbox itself to the utility rather than its checked value.
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });

        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });
        //关于我们
        setting_aboutus_btn_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                settingUtil.goAboutUs();
            }
        });
        //注销
        setting_logout_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                // Logout goes through the utility; the callback hides the logout row so the screen
                // shows the logged-out state without waiting for the next onResume.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

                    @Override
                    public void loginOutExtraAction() {
                        setting_logout_btn.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

}
