/*
 * General settings screen. It reads an entry flag from the launching intent, inflates the layout
 * and injects its view fields. initView builds a UserSettingUtil, loads the cache size, font,
 * night-mode, notification and no-picture values into the widgets and attaches every listener.
 * initData then hides rows whose ConfigureUtils switch is off. Most clicks go to the helper,
 * passing the widget it should update; the user-info click instead chooses between a toast, login
 * and the user center. The recommend and clear-cache rows need both their switch and the entry
 * flag.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

public class SettingForNewActivity extends BaseSimpleActivity {
    /**
     * Intent extra key; a caller passes true to allow the recommend and clear-cache rows.
     */
    public static final String IS_FROM_MINEFORWX = "IS_FROM_MINEFORWX";
    @InjectByName
    private Button setting_score_btn, setting_feedback_btn, setting_new_lead_btn,
            setting_about_btn, setting_userinfo_btn, setting_recommend_btn;
    @InjectByName
    private LinearLayout setting_loadimg_btn, setting_clear_btn,
            settinig_update_version;
    @InjectByName
    private LinearLayout setting_font_btn, setting_neight_btn, setting_notify_btn;
    @InjectByName
    private CheckBox setting_loadimg, setting_notify, setting_neight;
    /**
     * Not injected; initView assigns it before setListener, so every listener sees a non-null
     * helper.
     */
    private UserSettingUtil settingUtil;
    @InjectByName
    private TextView setting_clear_cache_size;


    @InjectByName
    private RadioGroup font_radiogroup;

    @InjectByName
    private RadioButton font_big_rb, font_normal_rb, font_small_rb;
    /**
     * Stays false when the extra is absent, for example: opened without the extra, the recommend
     * row is GONE even when isHasRecommend() is true.
     */
    private boolean isFromWx = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards the extra lookup so a missing intent leaves isFromWx false.
        if (null != getIntent()) {
            isFromWx = getIntent().getBooleanExtra(IS_FROM_MINEFORWX, false);
        }
        setContentView(R.layout.set_activity);
        // Must precede initView and initData, which both dereference the injected views.
        Injection.init(this);
        // Listeners are attached before initData hides rows; a hidden row keeps its listener but
        // cannot be tapped.
        initView();
        initData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("设置");
    }

    private void initView() {
        settingUtil = new UserSettingUtil(mContext, fdb,
                mSharedPreferenceService, sign);
        settingUtil.getCacheSize(setting_clear_cache_size);
        // The helper receives the radio group and the night checkbox so it can set them from
        // stored values.
        settingUtil.setNewsDetailFont(font_radiogroup);
        settingUtil.setNewsDetailNeight(setting_neight);

        // Both checkboxes start from the static values in Variable rather than from the helper.
        setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
        setListener();
    }

    private void initData() {
        // Always hidden here, whatever the configuration says.
        setting_userinfo_btn.setVisibility(View.GONE);
        setting_font_btn
                .setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE
                        : View.GONE);
        // Each row is VISIBLE only when its ConfigureUtils switch returns true, otherwise GONE.
        setting_neight_btn.setVisibility(ConfigureUtils.isNeightStyle() ?View.VISIBLE : View.GONE);
        setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE
                : View.GONE);
        setting_about_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE
                : View.GONE);
        setting_new_lead_btn.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE
                : View.GONE);
        setting_feedback_btn
                .setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE
                        : View.GONE);
        setting_score_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE
                : View.GONE);
        setting_loadimg_btn.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE
                : View.GONE);
        //只在从MineForWX进入设置时才展示推荐给朋友
        setting_recommend_btn
                .setVisibility(isFromWx && ConfigureUtils.isHasRecommend() ? View.VISIBLE
                        : View.GONE);
        //只在从MineForWX进入设置时才展示清除缓存
        setting_clear_btn
                .setVisibility(isFromWx&&ConfigureUtils.isHasClearCache() ? View.VISIBLE
                        : View.GONE);

    }

    private void setListener() {
        setting_loadimg_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });

        // Tapping the checkbox itself and tapping its row both call the same toggle, so either
        // entry point behaves the same.
        setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });

        // Same pattern for notifications: the row and the checkbox both pass setting_notify to
        // setPushSwitcher2.
        setting_notify_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.setPushSwitcher2(setting_notify);
            }
        });

        setting_notify.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setPushSwitcher2(setting_notify);
            }
        });


        setting_userinfo_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Three outcomes: user center switched off shows the no_user_center toast;
                // switched on but with an empty token opens login; switched on with a token opens
                // UserCenterForWX.
                if (!ConfigureUtils.isHasUserCenter()) {
                    CustomToast
                            .showToast(mContext, R.string.no_user_center, 100);
                } else {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        Go2Util.goLoginActivity(mContext, sign);// 跳转会员登录
                    } else {// 已登录
                        Go2Util.goTo(mContext,
                                Go2Util.join(sign, "UserCenterForWX", null), "",
                                "", null);
                    }
                }
            }
        });

        // Passes the size label so the helper can refresh the shown cache size after clearing.
        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }

        });

        setting_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goRecommendbyShare();
            }
        });

        setting_new_lead_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.goGuide();
            }
        });
        setting_about_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });

        // initData sets no visibility for this row, so it shows whenever the layout shows it.
        settinig_update_version
                .setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        settingUtil.goCheckUpdate();
                    }
                });

        setting_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.goFeedbackAgent();
            }
        });

        // Like the other rows, scoring is left entirely to the helper; this screen adds no checks.
        setting_score_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {

                settingUtil.goScoreAction();
            }
        });
    }
}
