/*
 * Settings screen that reads a user bean from the inherited bundle, fills its annotated view
 * fields through Injection, and hands cache size, no-picture mode, the about page and logout to a
 * UserSettingUtil helper. onCreate runs initView once. initView decides whether the password row
 * shows and whether it offers to change or to set a password, then attaches the click handlers.
 * onResume checks the login token each time the screen returns, so the logout row follows the
 * current login state. The logout callback hides the password and logout rows at once, without
 * waiting for onResume.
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
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * 旗舰版设置页面activity
 */
public class SettingForFlagShipActivity extends BaseSimpleActivity {
	@InjectByName
	private LinearLayout setting_logout_btn, setting_loadimg_btn,
			setting_clear_btn, setting_aboutus_btn_layout;
	/**
	 * Although this field carries the annotation, initView assigns it a new UserSettingUtil, and
	 * the listeners use that instance.
	 */
	@InjectByName
	private UserSettingUtil settingUtil;
	@InjectByName
	private CheckBox setting_loadimg;
	@InjectByName
	private TextView setting_clear_cache_size, setting_clear_cache_text,
			setting_loadimg_text, setting_aboutus_btn;
	@InjectByName
	private LinearLayout setting_pwd_main_layout;
	@InjectByName
	private View setting_loadimg_btn_line, setting_logout_line;
	@InjectByName
	private TextView setting_pwd_tv;
	@InjectByName
	private LinearLayout setting_pwd_layout;
	/**
	 * Null when no "bean" entry was passed; initView then skips the bound-platform and password
	 * checks.
	 */
	private UserBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.set_activity_flagship);
		// bundle is an inherited field and is read after super.onCreate; the cast accepts a
		// UserBean or null.
		bean = (UserBean) bundle.getSerializable("bean");

		// Must come before initView, which reads the annotated view fields.
		Injection.init(this);

		initView();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("设置");
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		// 判断用户是否登录
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			setting_logout_btn.setVisibility(View.VISIBLE);
		} else {
			setting_logout_btn.setVisibility(View.GONE);
		}
	}

	private void initView() {
		settingUtil = new UserSettingUtil(mContext, fdb,
				mSharedPreferenceService, sign);
		// 设置缓存图片大小
		settingUtil.getCacheSize(setting_clear_cache_size);
		// 设置省电无图模式
		setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
		// 判断登录后，是否显示修改密码板块
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			setting_pwd_main_layout.setVisibility(View.GONE);
			setting_logout_line.setVisibility(View.GONE);
		}
		if (bean != null) {
			boolean needPwd = false;
			List<BindPlatBean> bindPlats = bean.getBindPlats();
			if (bindPlats != null && bindPlats.size() > 0) {
				for (BindPlatBean bindPlatBean : bindPlats) {
					ImageView plats = new ImageView(mContext);
					if ("sina".equals(bindPlatBean.getType())) {
						ThemeUtil.setImageResource(mContext, plats,
								R.drawable.bind_sina);
					}
					if ("weixin".equals(bindPlatBean.getType())) {
						ThemeUtil.setImageResource(mContext, plats,
								R.drawable.bind_weixin);
					}
					if ("qq".equals(bindPlatBean.getType())) {
						ThemeUtil.setImageResource(mContext, plats,
								R.drawable.bind_qq);
					}
					if ("shouji".equals(bindPlatBean.getType())) {
						ThemeUtil.setImageResource(mContext, plats,
								R.drawable.bind_mobile);
						// A phone or email binding means a password can be set, so the row is
						// offered even when no password exists yet.
						needPwd = true;
					}
					if ("email".equals(bindPlatBean.getType())) {
						ThemeUtil.setImageResource(mContext, plats,
								R.drawable.bind_email);
						needPwd = true;
					}
				}
			}
			// An existing password wins: "1" gives "修改密码" whatever is bound; otherwise a "shouji"
			// or "email" binding gives "设置密码"; with neither, the row keeps the visibility set
			// above.
			if ("1".equals(bean.getIs_exist_password())) {
				Util.setVisibility(setting_pwd_main_layout, View.VISIBLE);
				setting_pwd_tv.setText("修改密码");
			} else if (needPwd) {
				Util.setVisibility(setting_pwd_main_layout, View.VISIBLE);
				setting_pwd_tv.setText("设置密码");
			}
		}
		setListener();
	}

	private void setListener() {
		setting_pwd_layout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// 是否修改密码
				Bundle bundle = new Bundle();
				// Uses the same "1" test as the row label, so the type sent is 11 exactly when the
				// label reads "修改密码" and 8 otherwise.
				bundle.putInt("opration_type",
						"1".equals(bean.getIs_exist_password()) ? 11 : 8);
				Go2Util.goTo(mContext,
						Go2Util.join(sign, "PasswordSettingForNew", null),
						"", "", bundle);
			}
		});
		// 省电无图模式
		setting_loadimg_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// The row and the checkbox both call the same toggle, passing the checkbox so the
				// helper can read or update its state.
				settingUtil.setNoWifiNoPic(setting_loadimg);
			}
		});
		// 设置勾子
		setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.setNoWifiNoPic(setting_loadimg);
			}
		});
		// 清除缓存
		setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.clearCacheSize(setting_clear_cache_size);
			}
		});
		// 关于我们
		setting_aboutus_btn_layout
				.setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						settingUtil.goAboutUs();
					}
				});

		// 注销登录
		setting_logout_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil
						.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

							@Override
							public void loginOutExtraAction() {
								// Runs as the helper's after-logout hook, so the screen reflects
								// the logged-out state immediately.
								setting_pwd_main_layout
										.setVisibility(View.GONE);
								setting_logout_btn.setVisibility(View.GONE);
							}
						});
			}
		});
	}

}
