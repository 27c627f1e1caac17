/*
 * Builds a user-center screen: initViews inflates the layout, binds every view in assignViews,
 * shows or hides the fixed menu rows and their divider lines from the show_* flags, wires click
 * handlers, then fetches an extra server-driven menu. That menu is keyed by its request URL, read
 * from the local database first, and that cached copy is drawn only when the network reply is
 * invalid or fails. setOnResume switches the header between logged-in and guest looks using
 * Variable.SETTING_USER_TOKEN, and setUserData fills in the nickname, avatar and a blurred header
 * background. The action bar carries a settings icon (menu id 4) and an optional message button
 * (id 105), both routed through onMenuClick. A night-mode toggle is kept in the static isNeight
 * flag and persisted as "1" or "0" under the database key "myStyleUrl".
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle7.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.bitmap.FastBlurUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.appkraft.parallax.ParallaxScrollView;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ModUserCenterStyle7Fragment extends ModUserCenterBaseFragement {
	protected LinearLayout infoMineFavorBtn;
	protected LinearLayout infoMysubmintBtn;
	protected LinearLayout infoBrowerBtn;
	protected LinearLayout infoSettingNotifyBtn;
	protected CheckBox infoSettingNotify;
	protected LinearLayout infoSettingFeedbackBtn;
	protected LinearLayout infoPingJia;// 评价
	protected TextView infoPingJiaTv;// 评价
	protected LinearLayout ccUserCenterNight;
	protected ImageView ccUserCenterNightIv;
	protected TextView ccUserCenterNightTv;
	protected LinearLayout ccUserCenterSs;
	protected TextView ccUserCenterSsTv;
	protected LinearLayout infoRecommendBtn;
	protected LinearLayout settingVersionSupportLayout;
	protected TextView settingSupportName;
	protected TextView settingVersionName;

	protected ParallaxScrollView contentLayout;
	protected LinearLayout infoInviteCodeBtn;
	protected ImageView infoAvatarBgIv;//背景
	protected RelativeLayout info_photo_rl;//头像布局
	protected CircleImageView infoAvatarCiv;//头像
	protected TextView infoLoginAccountTv;//登录账号
	protected TextView infoUserSettingTv;//设置文字提示
	private TextView infoInviteCodeTv;//邀请码
	/**
	 * Divider views that initView shows or hides to match which menu rows are visible.
	 */
	private View info_favor_btn_top_line;
	private View info_renwu_btn_line;
	private View info_setting_notify_btn_top_line;
	private View info_favor_btn_line;
	private View info_mysubmit_btn_line;
	private View info_brower_btn_line;
	private View info_setting_notify_btn_line;
	private View info_setting_feedback_btn_line;
	private View info_recommend_btn_line;
	private View info_invite_code_btn_line;
	
	/**
	 * Container for the rows built from the server-driven menu; it is bound at the end of
	 * assignViews, before the menu request is started.
	 */
	private LinearLayout info_web_layout;
	
	/**
	 * Only assigned when show_usercentermessage adds the message button, which is also the only
	 * way menu id 105 reaches onMenuClick.
	 */
	protected ImageView msgLab;//消息那个红点
	/**
	 * Menu list parsed from the cached response; it stays null when nothing is cached and is only
	 * drawn as a fallback.
	 */
	private List<ModuleBean> dataFromDB;

	@Override
	protected void initViews(LayoutInflater inflater){
		// Inflated with no parent, so the root's XML layout params are not applied, which is what
		// the class-level InflateParams suppression covers.
		mContentView = inflater.inflate(R.layout.usercenter7_frag_layout, null);
		// Views must be bound before initView and setListeners, which dereference them.
		assignViews(mContentView);
		initView();
		contentLayout.setImageViewToParallax(infoAvatarBgIv);

		setListeners();
		
		// Started last because its callbacks write into info_web_layout and the views bound above.
		getMenuFrameWebContentDataFromNet();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// settingUtil is built from base-class state; assignViews calls into it, so it has to be
		// non-null by the time views are bound.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
	}
	
	@Override
	protected boolean isBelowActionBar() {
		return false;
	}
	
	@Override
	public void initActionBar() {
		super.initActionBar();
		// The bar is hidden and transparent with no title or divider, so only the added icons show
		// over the header.
		actionBar.setHide_actionBar(true);
		actionBar.setBackgroundColor(Color.TRANSPARENT);
		actionBar.hideDivider();
		actionBar.removeTitleViews();


		// Settings icon is a 45dp square with 14dp left and 8dp right padding, registered as menu
		// id 4, which onMenuClick turns into opening the settings page.
		ImageView settingIv = new ImageView(mContext);
		ThemeUtil.setImageResource(mContext, settingIv, R.drawable.icon_wx_setting);
		settingIv.setPadding(Util.dip2px(14), 0, Util.dip2px(8), 0);
		settingIv.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45)));
		actionBar.addMenu(4, settingIv);//设置


		// //我的消息
		if (show_usercentermessage) {
			View messageBut = LayoutInflater.from(mContext).inflate(R.layout.usercenter7_mark_new_layout, null);
			msgLab = (ImageView) messageBut.findViewById(R.id.menu_right_new_lab);
			LinearLayout.LayoutParams messageButpar = new LinearLayout.LayoutParams(Util.toDip(50), Util.toDip(45));
			messageButpar.rightMargin = Util.toDip(10);
			messageBut.setLayoutParams(messageButpar);
			// The "MSGCHECKED" preference defaults to true, so the red dot shows until onMenuClick
			// 105 stores false.
			if (mSharedPreferenceService.get("MSGCHECKED", true)) {
				msgLab.setVisibility(View.VISIBLE);
			}
			// Id 105 must match the case in onMenuClick.
			actionBar.addLeftView(105, messageBut, false);
		}
	}
	
	@Override
	protected void initView() {
		// Each row's bottom line follows that row's own flag.
		info_favor_btn_line.setVisibility(show_collect ? View.VISIBLE : View.GONE);
		info_mysubmit_btn_line.setVisibility(show_myBaoLiao ? View.VISIBLE : View.GONE);
		info_brower_btn_line.setVisibility(show_browseHistory ? View.VISIBLE : View.GONE);
		info_setting_notify_btn_line.setVisibility(show_tuisong ? View.VISIBLE : View.GONE);
		info_setting_feedback_btn_line.setVisibility(show_yijian ? View.VISIBLE : View.GONE);
		info_recommend_btn_line.setVisibility(show_tuijian ? View.VISIBLE : View.GONE);

		// The first group's top line and the task-row line appear if any of its four rows is
		// visible; for example, with only show_renwu true, both lines still show.
		if (show_collect || show_myBaoLiao || show_browseHistory || show_renwu) {
			info_favor_btn_top_line.setVisibility(View.VISIBLE);
			info_renwu_btn_line.setVisibility(View.VISIBLE);
		} else {
			info_favor_btn_top_line.setVisibility(View.GONE);
			info_renwu_btn_line.setVisibility(View.GONE);
		}

		// Same rule for the second group: any one of push, feedback, recommend or invite code
		// keeps its top line and the invite-code line.
		if (show_tuisong || show_yijian || show_tuijian || show_invitationCode) {
			info_setting_notify_btn_top_line.setVisibility(View.VISIBLE);
			info_invite_code_btn_line.setVisibility(View.VISIBLE);
		} else {
			info_setting_notify_btn_top_line.setVisibility(View.GONE);
			info_invite_code_btn_line.setVisibility(View.GONE);
		}

		infoMineFavorBtn.setVisibility(show_collect ? View.VISIBLE : View.GONE);
		infoMysubmintBtn.setVisibility(show_myBaoLiao ? View.VISIBLE : View.GONE);
		infoBrowerBtn.setVisibility(show_browseHistory ? View.VISIBLE : View.GONE);
		info_renwu_btn.setVisibility(show_renwu ? View.VISIBLE : View.GONE);
		infoSettingNotifyBtn.setVisibility(show_tuisong ? View.VISIBLE : View.GONE);
		infoSettingFeedbackBtn.setVisibility(show_yijian ? View.VISIBLE : View.GONE);
		infoRecommendBtn.setVisibility(show_tuijian ? View.VISIBLE : View.GONE);
		infoInviteCodeBtn.setVisibility(show_invitationCode ? View.VISIBLE : View.GONE);
	}

	/**
	 * Requests the server-driven menu and draws it, falling back to the cached copy on any bad
	 * outcome.
	 */
	private void getMenuFrameWebContentDataFromNet(){
		Map<String, String> map = new HashMap<>();
		// Version code, version name and debug flag go into the URL, and that full URL is also the
		// cache key, so the lookup and the save below use the same key only while these values
		// stay unchanged.
		map.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
		map.put("version", Util.getVersionName(mContext));
		map.put("debug", Util.getDebug());

		final String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", map);
		// Cache read happens synchronously before the request; empty data is treated as no cache.
		DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, menuUrl);
		if (dbListBean != null && !TextUtils.isEmpty(dbListBean.getData())) {
			dataFromDB = JsonUtil.parseModule(dbListBean.getData());
		}
		mDataRequestUtil.request(menuUrl, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result) {
				// A valid reply replaces the cached copy before being parsed and drawn, so the
				// next launch falls back to this latest menu.
				if (ValidateHelper.isHogeValidData(mContext, result, false)) {
					Util.save(fdb, DBListBean.class, result, menuUrl);

					List<ModuleBean> item = JsonUtil.parseModule(result);
					adapterMenuFrameWebContent(item);
				} else {
					// Invalid replies draw the cached list, which may be null and then hides the
					// container.
					adapterMenuFrameWebContent(dataFromDB);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				adapterMenuFrameWebContent(dataFromDB);
			}
		});
	}

	/**
	 * Null or empty lists hide the container; otherwise it is cleared first so repeated calls, for
	 * example after a fallback, don't stack duplicate rows.
	 */
	private void adapterMenuFrameWebContent(List<ModuleBean> items){
		if (items!=null && items.size()!=0) {
			Util.setVisibility(info_web_layout,View.VISIBLE);
			info_web_layout.removeAllViews();
			// Each row is 44dp plus 1 pixel tall, the extra pixel leaving room for the divider.
			LinearLayout.LayoutParams menuFrameRightWebItemParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(44)+1);
			for (int i = 0; i < items.size();i++){
				// Captured as final so each row's click opens its own module.
				final ModuleBean bean = items.get(i);
				View item = LayoutInflater.from(mContext).inflate(R.layout.usercenter7_web_item, null);
				View line=item.findViewById(R.id.info_web_btn_line1);
				View top_line=item.findViewById(R.id.info_web_btn_line2);
				TextView item_name=(TextView)item.findViewById(R.id.info_web_btn_title);
				item_name.setText(bean.getName());
				
				// The last row swaps which divider is shown: it hides line1 and shows line2, while
				// every other row shows line1 only.
				if((items.size()-1)==i){
					Util.setVisibility(line,View.GONE);
					Util.setVisibility(top_line,View.VISIBLE);
				}else{
					Util.setVisibility(top_line,View.GONE);
					Util.setVisibility(line,View.VISIBLE);
				}
				
				info_web_layout.addView(item,menuFrameRightWebItemParams);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go2Detail(bean);
					}
				});
			}
			// The container height is set explicitly to the sum of row heights; if dip2px(44)
			// returns 132, three rows give (132+1)*3 = 399 pixels.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)info_web_layout.getLayoutParams();
			params.height=(Util.dip2px(44)+1)*items.size();
			info_web_layout.setLayoutParams(params);
		}else{
			info_web_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes a server-menu item: the contribution module and the recommend item get special
	 * handling, and everything else becomes a QR-scan link or a built-in link.
	 */
	private void go2Detail(ModuleBean item) {
		if (TextUtils.equals(item.getModule_id(), "myBaoLiao")) {
			// Contribution needs a login token; when logged in but attrs/contributeModuleSign is
			// not configured, nothing happens.
			if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				String baoliao_sign = ConfigureUtils.getMultiValue(module_data, "attrs/contributeModuleSign", "");
				if (!TextUtils.isEmpty(baoliao_sign)) {
					Go2Util.goTo(mContext, sign, baoliao_sign + "?index=1", "", null);
				}
			} else {
				LoginUtil.getInstance(mContext).goLogin(sign, null);
			}
		} else if (TextUtils.equals(item.getModule_id(), Constants.tuijian)) {
			// The global HAS_INVITATIONCODE flag selects the share variant that receives
			// module_data.
			if (Variable.HAS_INVITATIONCODE) {
				settingUtil.goRecommendbyShare(module_data);
			} else {
				settingUtil.goRecommendbyShare();
			}
		} else {
			String ermLink = "";
			String ermModLink = "";
			// An outlink starting with "qrScanList" wins over the module id; "#" is stripped, so
			// "qrScanList#" becomes "qrScanList".
			if (!TextUtils.isEmpty(item.getOutlink()) && item.getOutlink().startsWith("qrScanList")) {
				ermLink = item.getOutlink().replace("#", "");
			} else if (item.getModule_id().startsWith("qrScanList")) {
				ermModLink = item.getModule_id().replace("#", "");
			}
			// Only one of the two links can be set here; ermModLink is joined into the first
			// argument, while ermLink is passed as the link argument.
			if (!TextUtils.isEmpty(ermLink) || !TextUtils.isEmpty(ermModLink)) {
				Go2Util.goTo(mContext, Go2Util.join(ermModLink, "", null), ermLink, "", null);
			} else {
				// Built-in links receive this fragment's sign in the bundle.
				Bundle bundle = new Bundle();
				bundle.putString("sign", sign);
				UserCenterGo2Util.goBuiltInLink(mContext, Go2Util.join(item.getModule_id(), "", null), item.getOutlink(), bundle);
			}
		}
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case 4:
			// 跳转设置页面
			Bundle bundle2 = new Bundle();
			// The user bean is passed to settings only when it has loaded; otherwise the bundle
			// goes out empty.
			if (dataBean != null) {
				bundle2.putSerializable("bean", dataBean);
			}
			Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle7Setting", null), "", "", bundle2);
			break;
		case 105:
			String messageType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "messageType", "");
			// For message type "2", the message center needs both a token and a loaded user bean;
			// if either is missing, the dot stays and the login screen opens.
			if (TextUtils.equals("2", messageType)) {// 消息中心
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && dataBean != null) {
					msgLab.setVisibility(View.INVISIBLE);
					(mSharedPreferenceService).put("MSGCHECKED", false);
					Go2Util.startDetailActivity(mContext, sign, "UserMessage", null, null);
				} else {
					Go2Util.goLoginActivity(mContext, sign);
				}
			} else {
				// Other message types clear the dot and open the generic "message" link without
				// any login check.
				msgLab.setVisibility(View.INVISIBLE);
				(mSharedPreferenceService).put("MSGCHECKED", false);
				Go2Util.goTo(mContext, "", "message", "", null);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void setUserData(UserBean dataBean) {
		// An empty nickname leaves whatever text the view already holds.
		if (!TextUtils.isEmpty(dataBean.getNick_name())) {
			infoLoginAccountTv.setText("" + dataBean.getNick_name());
		}
		// The mobile number is copied into the global even when empty or null.
		Variable.SETTING_USER_MOBILE = dataBean.getMobile();
		if (!TextUtils.isEmpty(dataBean.getAvatar())) {
			// The avatar is loaded twice: once into the round view at 200x200 with a default
			// placeholder, and once as a raw bitmap for the blurred background.
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, dataBean.getAvatar(), infoAvatarCiv, R.drawable.mine_forflag_avatar_default, 200,200);
			
			CoreImageLoaderUtil.loadingImg(mContext, dataBean.getAvatar(), new CoreImageLoaderUtil.LoadingImageListener() {
					
				@Override
				public void onLoadFailed() {
					
				}
				
				@Override
				public <T> void onResourceReady(T model) {
					// The loaded bitmap is blurred straight into the header background view.
					FastBlurUtil.blur(mContext, sign, ((Bitmap)model), infoAvatarBgIv, false);
				}
			}, 0, 0);
		}
	}

	
	/**
	 * setBackground needs API 16, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void setOnResume() {
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			// When logged in, the account text is disabled and stripped of padding and background
			// so it reads as a label rather than a login button.
			infoLoginAccountTv.setEnabled(false);
			infoLoginAccountTv.setPadding(0,0,0,0);
			infoLoginAccountTv.setBackground(null);
			// The invite code is refetched on every resume while logged in.
			getMyInvitationCode();
			infoUserSettingTv.setVisibility(View.VISIBLE);
		} else {
			infoLoginAccountTv.setEnabled(true);
			// Guest state resets the text, avatar, background and invite code, so data from a
			// logged-out user does not linger.
			infoLoginAccountTv.setText(mContext.getResources().getString(R.string.mine_flagship_login_account_bx));
			
			ThemeUtil.setImageResource(mContext, infoAvatarCiv, R.drawable.mine_forflag_avatar_default);
			ThemeUtil.setImageResource(mContext, infoAvatarBgIv, R.drawable.mine_forflag_avatar_bg_07);
			infoInviteCodeTv.setText("");
			infoUserSettingTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 获取我的邀请码
	 */
	private void getMyInvitationCode(){
		// "&a=completed_qrcode" is appended to the configured URL as is.
		String code_url = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "inviterUserUpdateUrl", "")+"&a="+"completed_qrcode";
		mDataRequestUtil.request(code_url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String result) {
				// Every failure path, whether invalid data, a missing key, a parse error or a
				// network error, leaves the text empty; the invite-code row's click handler reads
				// an empty text as no code entered.
				if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
					infoInviteCodeTv.setText("");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("invite_code")) {
						String code = JsonUtil.parseJsonBykey(jsonObject, "invite_code");
						infoInviteCodeTv.setText(TextUtils.isEmpty(code) ? "" : code);
					}else{
						infoInviteCodeTv.setText("");
					}
				} catch (Exception e) {
					infoInviteCodeTv.setText("");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				infoInviteCodeTv.setText("");
			}
		});
	}
	
	protected void assignViews(View mContentView) {
		info_favor_btn_top_line=mContentView.findViewById(R.id.info_favor_btn_top_line);
		info_favor_btn_line = mContentView.findViewById(R.id.info_favor_btn_line);
		info_mysubmit_btn_line = mContentView.findViewById(R.id.info_mysubmit_btn_line);
		info_brower_btn_line = mContentView.findViewById(R.id.info_brower_btn_line);
		info_renwu_btn_line=mContentView.findViewById(R.id.info_renwu_btn_line);
		info_setting_notify_btn_top_line=mContentView.findViewById(R.id.info_setting_notify_btn_top_line);
		info_setting_notify_btn_line = mContentView.findViewById(R.id.info_setting_notify_btn_line);
		info_setting_feedback_btn_line = mContentView.findViewById(R.id.info_setting_feedback_btn_line);
		info_recommend_btn_line = mContentView.findViewById(R.id.info_recommend_btn_line);
		info_invite_code_btn_line=mContentView.findViewById(R.id.info_invite_code_btn_line);
		
		infoPingJia = (LinearLayout) mContentView.findViewById(R.id.info_pingjia);
		infoPingJiaTv = (TextView) mContentView.findViewById(R.id.info_pingjia_tv);

		ccUserCenterNight = (LinearLayout) mContentView.findViewById(R.id.cc_user_center_night);
		ccUserCenterNightIv = (ImageView) mContentView.findViewById(R.id.cc_user_center_night_iv);
		ccUserCenterNightTv = (TextView) mContentView.findViewById(R.id.cc_user_center_night_tv);
		ccUserCenterSs = (LinearLayout) mContentView.findViewById(R.id.cc_user_center_ss);
		ccUserCenterSsTv = (TextView) mContentView.findViewById(R.id.cc_user_center_ss_tv);
		infoMineFavorBtn = (LinearLayout) mContentView.findViewById(R.id.info_mine_favor_btn);
		infoInviteCodeTv=(TextView)mContentView.findViewById(R.id.info_invite_code_tv);
		
		contentLayout=(ParallaxScrollView)mContentView.findViewById(R.id.content_layout);
		infoAvatarBgIv=(ImageView)mContentView.findViewById(R.id.info_avatar_bg_iv);
		info_photo_rl=(RelativeLayout)mContentView.findViewById(R.id.info_photo_rl);
		infoAvatarCiv=(CircleImageView) mContentView.findViewById(R.id.info_avatar_civ);
		infoLoginAccountTv=(TextView)mContentView.findViewById(R.id.info_login_account_tv);
		infoUserSettingTv=(TextView)mContentView.findViewById(R.id.info_user_setting_tv);
		
		infoMysubmintBtn = (LinearLayout) mContentView.findViewById(R.id.info_mysubmint_btn);
		infoBrowerBtn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
		infoSettingNotifyBtn = (LinearLayout) mContentView.findViewById(R.id.info_setting_notify_btn);
		infoSettingNotify = (CheckBox) mContentView.findViewById(R.id.info_setting_notify);
		infoSettingFeedbackBtn = (LinearLayout) mContentView.findViewById(R.id.info_setting_feedback_btn);
		infoRecommendBtn = (LinearLayout) mContentView.findViewById(R.id.info_recommend_btn);
		infoInviteCodeBtn = (LinearLayout) mContentView.findViewById(R.id.info_invite_code_btn);
		settingVersionSupportLayout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
		settingSupportName = (TextView) mContentView.findViewById(R.id.setting_support_name);
		settingVersionName = (TextView) mContentView.findViewById(R.id.setting_version_name);
		info_renwu_btn = (LinearLayout) mContentView.findViewById(R.id.info_renwu_btn);

		// Needs settingUtil already constructed; these calls fill the version and support texts.
		settingUtil.getVersion(show_Version, settingVersionName);
		settingUtil.getTechnicalSupport(settingSupportName);
		// Needs the night-mode views bound just above.
		initNeightorMonMode();

		infoSettingNotify.setChecked(Variable.IS_RECEIVE_NOTIFY);
		
		LinearLayout.LayoutParams versionpar = (LinearLayout.LayoutParams) settingVersionSupportLayout.getLayoutParams();
		// Bottom margin of menuHight plus 10, converted with Util.toDip, keeps the version/support
		// block that far from the bottom edge.
		versionpar.setMargins(0, 0, 0, Util.toDip(menuHight+10));
		settingVersionSupportLayout.setLayoutParams(versionpar);
		
		contentLayout.setImageViewToParallax(infoAvatarBgIv);
		
		info_web_layout=(LinearLayout)mContentView.findViewById(R.id.info_web_layout);
	}
	

	/**
	 * Static, so the mode is shared by every instance for the life of the process;
	 * initNeightorMonMode overwrites it only when a stored record exists.
	 */
	protected static boolean isNeight = false;
	/**
	 * Database record under key "myStyleUrl" that holds the stored mode as text.
	 */
	protected DBDetailBean bean;

	/**
	 * Reads the stored "1"/"0" through ConvertUtils.toBoolean, defaulting to false, and applies
	 * the same icon and label pairs the toggle uses, so startup and click render alike.
	 */
	public void initNeightorMonMode() {
		bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myStyleUrl");
		if (bean != null) {
			isNeight = ConvertUtils.toBoolean(bean.getData(), false);
		}
		if (isNeight) {
			ccUserCenterNightIv.setImageDrawable(getResources().getDrawable(R.drawable.mod_user_center_baijian));
			ccUserCenterNightTv.setText(Util.getString(R.string.uc_my_user_mon_moshi));
		} else {
			ccUserCenterNightIv.setImageDrawable(getResources().getDrawable(R.drawable.mod_user_center_yejian));
			ccUserCenterNightTv.setText(Util.getString(R.string.uc_my_user_night_moshi));
		}
	}

	@Override
	protected void setListeners() {
		// The base listeners are set first; the handlers below only add to them.
		super.setListeners();
		// 评价
		infoPingJia.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Comments open only with a login token; otherwise the login flow starts.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					Go2Util.startDetailActivity(mContext, sign, "ModUserCenterDefaultMyComment", null, null);
				} else {
					LoginUtil.getInstance(mContext).goLogin(sign, null);
				}
			}
		});
		
		//头像-修改信息
		info_photo_rl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Editing profile info needs both a token and a loaded user bean, which is passed
				// to the update page.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && dataBean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", dataBean);
					Go2Util.goTo(mContext, Go2Util.join(sign,"UpdateInfo", null), "", "", bundle);
				} else {
					Go2Util.goLoginActivity(mContext, sign);
				}
			}
		});
		
		//登录账号
		infoLoginAccountTv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// When logged in, a click does nothing; only guests are sent to login.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && dataBean != null) {
					
				} else {
					Go2Util.goLoginActivity(mContext, sign);
				}
			}
		});

		// 夜间模式
		ccUserCenterNight.setOnClickListener(new OnClickEffectiveListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClickEffective(View v) {
				// Flips the flag and swaps the icon and label together, then persists the new
				// state.
				if (isNeight) {
					ccUserCenterNightIv.setImageDrawable(getResources().getDrawable(R.drawable.mod_user_center_yejian));
					ccUserCenterNightTv.setText(Util.getString(R.string.uc_my_user_night_moshi));
					isNeight = false;
				} else {
					ccUserCenterNightIv.setImageDrawable(getResources().getDrawable(R.drawable.mod_user_center_baijian));
					ccUserCenterNightTv.setText(Util.getString(R.string.uc_my_user_mon_moshi));
					isNeight = true;
				}
				String stateString = isNeight ? "1" : "0";
				// Saved under the same key initNeightorMonMode reads, so the choice survives
				// restarts.
				Util.save(fdb, DBDetailBean.class, stateString, "myStyleUrl");
			}
		});
		//二维码
		ccUserCenterSs.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "qrScanList", "", null);
			}
		});
		//我的收藏
		infoMineFavorBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Favorites open without a login check.
				Go2Util.startDetailActivity(mContext, sign, "ModUserCenterDefaultFavorite", null, null);
			}
		});
		
		// 我的投稿
		infoMysubmintBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Same gate as the contribution branch in go2Detail: a token is required, and
				// nothing happens if no contribution module sign is configured.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					String baoliao_sign = ConfigureUtils.getMultiValue(module_data, "attrs/contributeModuleSign", "");
					if (!TextUtils.isEmpty(baoliao_sign)) {
						Go2Util.goTo(mContext, sign, baoliao_sign + "?index=1", "", null);
					}
				} else {
					LoginUtil.getInstance(mContext).goLogin(sign, null);
				}
			}
		});
		
		//浏览记录
		infoBrowerBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, sign, "browseHistory", "", null);
			}
		});
		
		//通知设置
		infoSettingNotifyBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The checkbox is handed over so the util can flip and reflect the push setting.
				settingUtil.setPushSwitcher2(infoSettingNotify);
			}
		});
		
		//意见反馈
		infoSettingFeedbackBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Feedback opens only when feedback_mobile is configured; otherwise the click is
				// ignored.
				String feedback_mobile = ConfigureUtils.getMultiValue(api_data, "feedback_mobile", "");
				if (!TextUtils.isEmpty(feedback_mobile)) {
					Go2Util.goTo(mContext, "", feedback_mobile, null, null);
				}
			}
		});
		
		//推荐好友
		infoRecommendBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Unlike go2Detail, this chooses by show_invitationCode and passes api_data.
				if (show_invitationCode) {
					settingUtil.goRecommendbyShare(api_data);
				} else {
					settingUtil.goRecommendbyShare();
				}
			}
		});
		//填写邀请码
		infoInviteCodeBtn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The invite entry opens only while no code is shown; goToInvitePersonNew chooses
				// between the new and old invite flows, and an existing code makes the click do
				// nothing.
				if (TextUtils.isEmpty(infoInviteCodeTv.getText().toString())) {
					if (goToInvitePersonNew) {
						settingUtil.goInvite();
					}else{
						settingUtil.goOldInvite();
					}
				}
			}
		});
		
	}
}
