/*
 * Shows the signed-in user's profile and lets them edit it. onCreate hides or shows sections from
 * module configuration and fills the rows from the UserBean passed in the bundle, and onResume
 * refreshes the phone and verification rows from global Variable values. Nickname, sex, birthday,
 * real name and ID number are edited in dialogs and sent through changeUserInfo. Phone, password,
 * binding, address and verification open other screens; address and binding changes come back as
 * bus events, and avatar results come back through onActivityResult. The bean field is the local
 * copy that edits update and that later dialogs read.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BirthDataView;
import com.zenbefen.android.factory.views.SelectSexView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 个人资料详情
 * 
 */
public class UpdateInfo2Activity extends BaseSimpleActivity {
	/**
	 * Injection.init fills these views by matching each field name to a view id, so renaming a
	 * field breaks its lookup.
	 */
	@InjectByName
	private RelativeLayout update_info_avatar_layout, update_info_nickname_layout, update_info_sex_layout,
			update_info_birth_layout, update_info_phone_layout, update_info_plat_layout,
			update_info_realname_layout, update_info_identification_layout, update_info_address_ll;
	@InjectByName
	private TextView update_info_nickname_text, update_info_sex_text, update_info_birth_text, update_head_text,
			update_info_realname_txt, update_info_identification_txt, update_info_address, update_info_plat_txt,
			update_info_phone_text, update_info_pwd_text, update_info_certification_txt;
	@InjectByName
	private CircleImageView update_head_img;
	@InjectByName
	private LinearLayout update_info_address_layout, update_info_plat_ll,
			update_info_certification_layout, update_info_pwd_layout;
	@InjectByName
	private TextView update_info_address_txt;
	@InjectByName
	private LinearLayout update_info_bootom_layout;
	@InjectByName
	private ImageView update_info_go10;
	@InjectByName
	private View line, certification_left_line, certification_line;
	/**
	 * Built in initView and used by the avatar row and onActivityResult, so it must exist before
	 * any click or activity result.
	 */
	private UserSettingUtil settingUtil;
	private UserBean bean;

	/**
	 * Birthday picker state, 1985-1-1 when no birthday is known. The birthday dialog overwrites it
	 * from the bean or from a confirmed pick, and the value carries over to the next time the
	 * dialog opens.
	 */
	private int current_year = 1985;
	private int current_month = 1;
	private int current_day = 1;

	/**
	 * Both flags come from module configuration; a true value hides the section it names.
	 */
	private boolean isHideBootom = false;
	private boolean isHideCerti=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_update_info3);
		// This must run before any of the injected views are used below, or they are still null.
		Injection.init(mActivity);
		// Registering here is paired with unregistering in onDestroy, and is how onEventMainThread
		// gets address and binding updates.
		EventUtil.getInstance().register(this);
		isHideBootom = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/usercenter_showupdate", ""));
		isHideCerti = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/userCenter_realName", ""));
		// When true, the bottom block, the address row and its divider all hide together.
		if(isHideBootom){
			Util.setVisibility(update_info_bootom_layout, View.GONE);
			Util.setVisibility(update_info_address_ll, View.GONE);
			Util.setVisibility(line, View.GONE);
		}else{
			Util.setVisibility(update_info_bootom_layout, View.VISIBLE);
			Util.setVisibility(update_info_address_ll, View.VISIBLE);
			Util.setVisibility(line, View.VISIBLE);
		}
		// Only one of the two certification dividers is shown: the left one when the bottom block
		// is visible, the other one when it is hidden.
		if(isHideCerti){
			Util.setVisibility(update_info_certification_layout, View.GONE);
		}else{
			Util.setVisibility(update_info_certification_layout, View.VISIBLE);
			if(isHideBootom){
				Util.setVisibility(certification_left_line, View.GONE);
				Util.setVisibility(certification_line, View.VISIBLE);
			}else{
				Util.setVisibility(certification_left_line, View.VISIBLE);
				Util.setVisibility(certification_line, View.GONE);
			}
		}
		// bean may be null; the click handlers and setData check for that.
		bean = (UserBean) bundle.getSerializable("bean");
		initView();
		setListener();
		setData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("设置个人资料");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on each resume, so returning from the phone or verification screens refreshes
		// these rows from the global values.
		if (!Util.isEmpty(Variable.SETTING_USER_MOBILE)) {
			Util.setVisibility(update_info_pwd_layout, View.VISIBLE);
			String phone1 = Variable.SETTING_USER_MOBILE;
			try {
				// Masks all but the first 3 and last 4 characters, e.g. "12345678901" becomes
				// "123****8901". A value shorter than 4 characters throws, and the row keeps its
				// old text.
				String phone = Variable.SETTING_USER_MOBILE.substring(0, 3) + "****"
						+ phone1.substring((phone1.length() - 4), phone1.length());
				setText(update_info_phone_text, phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Util.setVisibility(update_info_pwd_layout, View.GONE);
		}

		// Statuses "0" to "3" each get a label and color; any other non-empty value leaves the row
		// unchanged.
		if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
			if (TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				setCertificatext(update_info_certification_txt, "未认证", Color.parseColor("#4cc6ee"));
			} else if (TextUtils.equals("1", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				setCertificatext(update_info_certification_txt, "等待认证 ", Color.parseColor("#4cc6ee"));
			} else if (TextUtils.equals("2", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				setCertificatext(update_info_certification_txt, "已认证 ", Color.parseColor("#0bc3bc"));
			} else if (TextUtils.equals("3", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
				setCertificatext(update_info_certification_txt, "认证失败", Color.parseColor("#e23838"));
			}
		}

	}

	private void initView() {
		// Needs the injected base fields and sign, so it runs after Injection.init.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
	}

	// 设置点击监听
	private void setListener() {
		// 修改头像
		update_info_avatar_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					String title;
					if (!Util.isEmpty(bean.getAvatar())) {
						title = "修改头像";
					} else {
						title = "设置头像";
					}
					settingUtil.goSelectUserAvatar2(title);
				}
			}
		});

		// 修改昵称
		update_info_nickname_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MMAlert.showInputDialog(mContext, "修改昵称", Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

					@Override
					public void onOkListener(String content) {
						// A change is sent when there is no bean, no stored nickname, or a
						// different one. Re-entering the same nickname does nothing.
						if (judgeNickName(content)) {
							if (bean == null || Util.isEmpty(bean.getNick_name())
									|| !TextUtils.equals(content, bean.getNick_name())) {
								update_info_nickname_text.setText(content);
								changeUserInfo(content, null, null, null, null, null);
							}
						}
					}

					@Override
					public void onClickPreListener(EditText et) {
						// The dialog starts with the current nickname and the cursor at its end;
						// with no nickname it shows a hint.
						if (bean != null && !Util.isEmpty(bean.getNick_name())) {
							et.setText(bean.getNick_name());
							et.setSelection(bean.getNick_name().length());
						} else {
							et.setHint("昵称");
						}
					}

					@Override
					public void onCancelListener(EditText et) {
					}
				});
				showWindowSoft();
			}
		});

		// 修改性别
		update_info_sex_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null) {
					String sex = "";
					String title;
					if (!Util.isEmpty(bean.getSex())) {
						title = "修改性别";
						sex = bean.getSex();
					} else {
						title = "设置性别";
					}

					final SelectSexView view = new SelectSexView(mActivity, title, sex);
					// Dialog width is 75% of the screen width; -2 is the wrap-content height
					// constant.
					final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75), -2);
					view.setOnSexSelectListener(new SelectSexView.OnSexSelectListener() {
						@Override
						public void onSexSelect(String sex) {
							if (!Util.isEmpty(sex)) {
								// Only a sex that is new or different from the stored one is sent.
								if (Util.isEmpty(bean.getSex()) || !TextUtils.equals(sex, bean.getSex())) {
									setText(update_info_sex_text, sex);

									// The picked label is turned into a server code: "男" sends "1"
									// and any other label sends "2". The success handler turns the
									// code back into a label.
									if (sex.equals("男")) {
										changeUserInfo(null, null, "1", null, null, null);
									} else {
										changeUserInfo(null, null, "2", null, null, null);
									}
								}
							}
						}

						@Override
						public void goFinish() {
							dialog.dismiss();
						}
					});
				}
			}
		});

		// 绑定
		update_info_plat_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isShowHeader", true);
				Go2Util.goTo(mContext, Go2Util.join(sign, "BindTypeTwo", null), "", "", bundle);
			}
		});

		// 修改生日
		update_info_birth_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					String title;
					if (!Util.isEmpty(bean.getBirthday())) {
						title = "修改生日";
						String dtaString = bean.getBirthday();
						String[] data = dtaString.split("-");
						// A birthday with fewer than three dash-separated parts is ignored, and
						// the last picked or default date is kept.
						if (data.length >= 3) {
							current_year = ConvertUtils.toInt(data[0]);
							current_month = ConvertUtils.toInt(data[1]);
							// The stored day is the parsed calendar day; setTime subtracts one
							// below, so a birthday "1990-5-12" reaches the picker as day index 11.
							current_day = ConvertUtils.toInt(data[2]);
						}
					} else {
						title = "设置生日";
					}

					final BirthDataView view = new BirthDataView(mActivity, title);
					// The picker works in offsets: year index is years since 1930 and month/day
					// are zero-based, e.g. 1985-1-1 becomes (55, 0, 0).
					view.setTime(current_year - 1930, current_month - 1, current_day-1);
					view.setCyclic(true);
					final Dialog dialog = MMAlert.showAlert(mActivity, view, true, (int) (Variable.WIDTH * 0.75),
							(int) (Variable.WIDTH * 0.8));
					view.setOnDateSelectListener(new BirthDataView.OnDateSelectListener() {
						@Override
						public void onDateSelect(String year, String month, String day) {
							Calendar c = Calendar.getInstance();
							int currentYear = c.get(Calendar.YEAR);
							// A year after the current one is not accepted. The picker jumps to
							// January 1 of the current year and stays open.
							if (Integer.parseInt(year) + 1930 > currentYear) {
								view.setTime(currentYear - 1930, 0, 0);
							} else {
								// Picker indices become calendar values with no zero padding, e.g.
								// indices (60, 4, 11) give "1990-5-12". That string is both shown
								// and sent.
								current_year = Integer.parseInt(year) + 1930;
								current_month = Integer.parseInt(month) + 1;
								current_day = Integer.parseInt(day) + 1;
								setText(update_info_birth_text, current_year + "-" + current_month + "-" + current_day);
								changeUserInfo(null, current_year + "-" + current_month + "-" + current_day, null, null,
										null, null);
								dialog.dismiss();
							}
						}

						@Override
						public void goFinish() {
							dialog.dismiss();
						}
					});
				}
			}
		});

		// 手机号 变更手机号 or 绑定手机号
		update_info_phone_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1已绑定手机号,0未绑定
				if (bean != null && "1".equals(bean.getIs_bind_mobile())) {
					Bundle bundle = new Bundle();
					bundle.putInt("opration_type", 9);
					Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterForNew", null), null, null, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("opration_type", 4);
					Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterForNew", null), null, null, bundle);
				}
			}
		});

		// 密码
		update_info_pwd_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// 密码设置的界面--是否存在旧密码
				bundle.putInt("opration_type", bean != null && "1".equals(bean.getIs_exist_password()) ? 11 : 8);
				Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingForNew", null), "", "", bundle);
			}
		});

		// 修改真实姓名

		update_info_realname_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					String title;
					if (!Util.isEmpty(bean.getName())) {
						title = "修改真实姓名";
					} else {
						title = "设置真实姓名";
					}
					MMAlert.showInputDialog(mContext, title, Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String content) {
							if (judgeName(content)) {
								// As with the nickname, a name equal to the stored one is not
								// sent.
								if (Util.isEmpty(bean.getName()) || !TextUtils.equals(content, bean.getName())) {
									update_info_realname_txt.setText(content);
									changeUserInfo(null, null, null, content, null, null);
								}
							}
						}

						@Override
						public void onClickPreListener(EditText et) {
							et.setHint("真实姓名");
						}

						@Override
						public void onCancelListener(EditText et) {
						}
					});
					showWindowSoft();
				}
			}
		});

		// identification_edit
		update_info_identification_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					String title;
					if (!Util.isEmpty(bean.getIdentification())) {
						title = "修改身份证号";
					} else {
						title = "设置身份证号";
					}
					MMAlert.showInputDialog(mContext, title, Color.parseColor("#007aff"), new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String content) {
							// Any 18-digit string passes. It is sent without comparing it to the
							// stored ID, and anything else only shows a toast.
							if (isIDENNO(content)) {
								update_info_identification_txt.setText(content);
								changeUserInfo(null, null, null, null, content, null);
							} else {
								showToast("身份证格式不正确", 0);
							}
						}

						@Override
						public void onClickPreListener(EditText et) {
							et.setHint("身份证号");
						}

						@Override
						public void onCancelListener(EditText et) {
						}
					});
					showWindowSoft();
				}
			}
		});

		// 地址
		update_info_address_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is saved here; the chosen address comes back as an "updateAddress"
				// event.
				Go2Util.goTo(mContext, Go2Util.join(sign, "UpdateInfoCreateAddress", null), "", "", null);
			}
		});

		// 实名认证
		update_info_certification_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status "0" opens the verification form and any other non-empty status opens the
				// result screen. An empty status makes the row do nothing.
				if (!Util.isEmpty(Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
					if (TextUtils.equals("0", Variable.IDENTITY_VERIFICATION_ISVERIFY)) {
						Go2Util.goTo(mContext, Go2Util.join(sign, "UserIdentityVerification", null), "", "", null);
					} else {
						Go2Util.goTo(mContext, Go2Util.join(sign, "UserIdentityVerificationResult", null), "", "",
								null);
					}
				}
			}
		});
	}

	/*
	 * 显示软键盘
	 */
	private void showWindowSoft() {
		// Called right after an input dialog is requested. The keyboard toggle runs 100 ms later
		// on the timer's thread, once the dialog is up; because it toggles, an already open
		// keyboard would close.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				InputMethodManager m = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		};
		timer.schedule(task, 100);
	}

	/**
	 * 判断身份证 是否合格要求
	 */
	protected boolean isIDENNO(String mobiles) {
		// Null or empty input fails here before the pattern check.
		boolean rt = !(TextUtils.isEmpty(mobiles));
		if (!rt) {
			return rt;
		}
		return checkID(mobiles);
	}

	public static boolean checkID(String str) {
		// The pattern must match the whole string: exactly 18 ASCII-range digits, with no letter
		// allowed in any position.
		String regex = "\\d{18}";
		return str.matches(regex);
	}

	private void setText(TextView textView, String text) {
		textView.setText(text);
	}
	private void setCertificatext(TextView textView, String text,int color) {
		textView.setText(text);
		textView.setTextColor(color);
	}

	private boolean judgeNickName(String name) {
		boolean flag = false;
		if (TextUtils.isEmpty(name)) {
			showToast("昵称不能为空");
		} else if (!judeCommen(name)) {
			flag = true;
		}
		return flag;
	}

	private boolean judgeName(String name) {
		boolean flag = false;
		if (TextUtils.isEmpty(name)) {
			showToast("真实姓名不能为空");
		} else if (!judeCommen(name)) {
			flag = true;
		}
		return flag;
	}

	private boolean judeCommen(String name) {
		boolean flag = false;
		String judgeString = name;
		int leng = 0;
		String chinese = "[\u4e00-\u9fa5]";
		// Each character in the common CJK range counts 2 and any other character counts 1. For
		// example, two such characters weigh 4 and pass, while "abc" weighs 3 and fails.
		int l = judgeString.length();
		for (int i = 0; i < l; i++) {
			String temp = judgeString.substring(i, i + 1);
			if (temp.matches(chinese)) {
				leng = leng + 2;
			} else {
				leng = leng + 1;
			}
		}
		// A weight outside 4 to 14 shows the limit toast and returns true. Callers read true as
		// invalid, so they accept a name only when this returns false.
		if (leng < 4 || leng > 14) {
			showToast("2-7个汉字或4-14个字符", 0);
			flag = true;
		}
		return flag;
	}

	private void setData() {
		// With no bean, every row keeps its layout default. Each field fills its row only when
		// present.
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getNick_name())) {
				setText(update_info_nickname_text, bean.getNick_name());
			}

			// An avatar URL swaps the placeholder text for the image, loaded at 40 dp square.
			if (!TextUtils.isEmpty(bean.getAvatar())) {
				Util.setVisibility(update_head_img, View.VISIBLE);
				update_head_text.setVisibility(View.GONE);
				ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), update_head_img, Util.toDip(40), Util.toDip(40));
			}

			if (!TextUtils.isEmpty(bean.getSex())) {
				setText(update_info_sex_text, bean.getSex());
			}

			if (!TextUtils.isEmpty(bean.getBirthday())) {
				setText(update_info_birth_text, bean.getBirthday());
			}
			// Address is always passed on, even when empty, so setAddress can show the placeholder
			// state.
			setBindPlats(bean.getBindPlats());

			if (!Util.isEmpty(bean.getName())) {
				setRealname(bean.getName());
			}

			if (!Util.isEmpty(bean.getIdentification())) {
				setIdenficate(bean.getIdentification());
			}

			
			setAddress(bean.getAddress());
		}
	}

	private void setBindPlats(List<BindPlatBean> list) {
		// A null or empty list leaves the row as it was, including icons from an earlier call.
		if (list != null && list.size() > 0) {
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
			lp.leftMargin = Util.toDip(10);
			// Types are joined with spaces and matched as substrings, so the icon row shows if any
			// type contains "sina", "weixin" or "qq". Otherwise the text prompt shows.
			String net_listString = "";
			for (BindPlatBean b : list) {
				net_listString += b.getType() + " ";
			}
			if (net_listString.contains("sina") || net_listString.contains("weixin")
					|| net_listString.contains("qq")) {
				update_info_plat_ll.setVisibility(View.VISIBLE);
				update_info_plat_txt.setVisibility(View.GONE);
			} else {
				update_info_plat_ll.setVisibility(View.GONE);
				update_info_plat_txt.setVisibility(View.VISIBLE);
				update_info_plat_txt.setText("绑定第三方平台");
			}
			// Cleared first so that repeated calls, such as from "updatePlat" events, do not stack
			// icons twice.
			update_info_plat_ll.removeAllViews();
			// Each known type adds a 26 dp icon with a 10 dp left margin; unknown types add
			// nothing.
			for (BindPlatBean b : list) {
				ImageView iv = new ImageView(mContext);
				if ("sina".equals(b.getType())) {
					ThemeUtil.setImageResource(mContext, iv, R.drawable.bind_sina);
					update_info_plat_ll.addView(iv, lp);
				}
				if ("weixin".equals(b.getType())) {
					ThemeUtil.setImageResource(mContext, iv, R.drawable.bind_weixin);
					update_info_plat_ll.addView(iv, lp);
				}
				if ("qq".equals(b.getType())) {
					ThemeUtil.setImageResource(mContext, iv, R.drawable.bind_qq);
					update_info_plat_ll.addView(iv, lp);
				}
			}
		}

	}

	/**
	 * A non-empty address shows the address row and hides the placeholder and arrow; an empty one
	 * does the reverse.
	 */
	private void setAddress(String address) {
		if (!Util.isEmpty(address)) {
			update_info_address_txt.setVisibility(View.GONE);
			update_info_go10.setVisibility(View.GONE);
			update_info_address_ll.setVisibility(View.VISIBLE);
			setText(update_info_address, address);
		} else {
			update_info_address_txt.setVisibility(View.VISIBLE);
			update_info_address_ll.setVisibility(View.GONE);
			update_info_go10.setVisibility(View.VISIBLE);
		}
	}

	private void setIdenficate(String idnum) {
		try {
			// Keeps the first and last character around sixteen asterisks, whatever the length. A
			// one-character value shows that character at both ends.
			idnum = idnum.substring(0, 1) + "****************" + idnum.substring(idnum.length() - 1, idnum.length());
			setText(update_info_identification_txt, idnum);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setRealname(String name) {
		String realname;
		try {
			// Only the first character is shown, followed by a single asterisk.
			realname = name.substring(0, 1) + "*";
			setText(update_info_realname_txt, realname);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by changeUserInfo and both of its callbacks, so a newer request replaces the dialog
	 * that the callbacks close.
	 */
	private ProgressDialog mDialog;

	/**
	 * Each call site here passes one non-null value. Only non-empty values become request
	 * parameters, so a call changes one field on the server.
	 */
	private void changeUserInfo(String nickName, String birthday, String sex, String realname, String iden,
			String address) {
		// When offline, nothing is sent and the screen is left unchanged, although some callers
		// have already updated their row.
		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 100);
		} else {
			mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);
			Map<String, String> params = new HashMap<String, String>();
			String nickname = "";
			// The nickname is UTF-8 encoded before it goes into the URL. If encoding fails, an
			// empty nick_name is still sent.
			if (!Util.isEmpty(nickName)) {
				try {
					nickname = Util.enCodeUtf8(nickName);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				
				params.put("nick_name", nickname);
			}
			if (!Util.isEmpty(birthday)) {
				params.put("birthday", birthday);
			}
			if (!Util.isEmpty(sex)) {
				params.put("sex", sex);
			}

			if (!Util.isEmpty(realname)) {
				params.put("name", realname);
			}
			if (!Util.isEmpty(iden)) {
				params.put("ID", iden);
			}
			if (!Util.isEmpty(address)) {
				params.put("address", address);
			}
			// Parameters are attached to the update endpoint URL by ConfigureUtils.getUrl, and the
			// request is sent through the base activity's request helper.
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {
					// Both cancel and dismiss are called on the shared dialog, and only while it
					// is showing.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.cancel();
						mDialog.dismiss();
					}

					try {
						if (!TextUtils.isEmpty(response)) {
							// A response holding both ErrorCode and ErrorText is treated as an
							// error. Its text is toasted and the activity finishes.
							if (response.contains("ErrorCode") && response.contains("ErrorText")) {// 错误信息
								JSONObject obj = new JSONObject(response);
								String error = JsonUtil.parseJsonBykey(obj, "ErrorText");
								// The code is shown instead when the text is empty, starts with
								// "0x", or reads "null".
								if (TextUtils.isEmpty(error) || error.startsWith("0x") || error.equalsIgnoreCase("null")) {
									error = JsonUtil.parseJsonBykey(obj, "ErrorCode");
								}
								showToast(error, 100);
								finish();
							} else {// 真确结果
								// This local bean shadows the field and is only checked for null.
								// The field is updated from the values this call sent.
								UserBean bean = (UserBean) JsonUtil.getSettingList(response).get(0);
								if (bean != null) {
									// The nickname, birthday, sex and name rows are written to the
									// field and screen. ID and address update only the screen.
									if(!TextUtils.isEmpty(nickName)){
										UpdateInfo2Activity.this.bean.setNick_name(nickName);
										setText(update_info_nickname_text, nickName);
									}
									if(!TextUtils.isEmpty(birthday)){
										UpdateInfo2Activity.this.bean.setBirthday(birthday);
										setText(update_info_birth_text, birthday);
									}
									if(!TextUtils.isEmpty(sex)){
										// Code "1" is shown with the same label the sex dialog
										// maps to "1"; any other code shows the second label.
										if (sex.equals("1")) {
											setText(update_info_sex_text, "男");
										} else {
											setText(update_info_sex_text, "女");
										}
										UpdateInfo2Activity.this.bean.setSex(sex);
									}
									if(!TextUtils.isEmpty(realname)){
										UpdateInfo2Activity.this.bean.setName(realname);
										setRealname(realname);
									}
									if(!TextUtils.isEmpty(iden)){
										setIdenficate(iden);
									}
									if (!TextUtils.isEmpty(address)) {
										update_info_address_txt.setVisibility(View.GONE);
										update_info_go10.setVisibility(View.GONE);
										update_info_address_ll.setVisibility(View.VISIBLE);
										setText(update_info_address, address);
									}
									showToast("修改成功", 102);
								} else {
									showToast("修改失败", 101);
								}
								// 显示积分奖励提示
								if (!TextUtils.isEmpty(UpdateInfo2Activity.this.bean.getCopywriting_credit())
										&& !"false".equals(UpdateInfo2Activity.this.bean.getCopywriting_credit())
										&& !"0".equals(UpdateInfo2Activity.this.bean.getCopywriting_credit())) {
									// The reward animation shows only when the field bean's credit
									// text is non-empty and is neither "false" nor "0". It reads
									// the activity's bean, not the response.
									ShareCallBack.showScoreAnimofCenterText(mContext,
											UpdateInfo2Activity.this.bean.getCopywriting_credit(), "", 0, true);
								}
							}
						}
					} catch (Exception e) {
						// Any parse or UI error is printed and swallowed, leaving the screen as
						// already updated.
						e.printStackTrace();
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.cancel();
						mDialog.dismiss();
					}
					// The connection is checked again so the toast can tell a server error from a
					// lost connection.
					if (Util.isConnected()) {
						showToast(R.string.error_connection, 100);
					} else
						showToast(R.string.no_connection, 100);
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Avatar selection results are handled by settingUtil; once the upload finishes,
		// getUserInfo reloads the profile to show the new avatar.
		settingUtil.goHandelAvatarFile(update_head_img, requestCode, resultCode, data,
				new UserSettingUtil.UploadUserAvatarListener() {
					@Override
					public void uploadUserAvatar() {
						getUserInfo();
					}
				}, true);
	}

	/**
	 * 获取当前用户信息
	 */
	private void getUserInfo() {
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					// Only the first parsed entry is used. Any failure, including an empty list,
					// is printed and the avatar view is left as it is.
					UserBean bean = (UserBean) JsonUtil.getSettingList(response).get(0);
					Util.setVisibility(update_head_img, View.VISIBLE);
					update_head_text.setVisibility(View.GONE);
					// A returned avatar is loaded at 38 dp and stored in the global avatar value;
					// otherwise the default avatar drawable is shown.
					if (bean != null && !TextUtils.isEmpty(bean.getAvatar())) {
						ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), update_head_img, Util.toDip(38),
								Util.toDip(38));
						Variable.SETTING_USER_AVATAR = bean.getAvatar();
					} else {
						ThemeUtil.setImageResource(mContext, update_head_img, R.drawable.info_user_avatar);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), 100);
				} else
					showToast(getResources().getString(R.string.error_connection), 100);
			}
		});

	}

	@Override
	public void onEventMainThread(EventBean eventBean) {
		// Events with a different sign are dropped before the base class sees them, so other
		// modules' events don't reach this screen.
		if(eventBean==null||!TextUtils.equals(sign, eventBean.sign))return;
		super.onEventMainThread(eventBean);
		// The address from the event is saved to the server; the address row changes only when
		// that save succeeds.
		if(TextUtils.equals(eventBean.action, "updateAddress")){
			String address=(String) eventBean.object;
			changeUserInfo(null, null, null, null, null, address);
		}
		if(TextUtils.equals(eventBean.action, "updatePlat")){
			setBindPlats((List<BindPlatBean>)eventBean.object);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventUtil.getInstance().unregister(this);
	}
}
