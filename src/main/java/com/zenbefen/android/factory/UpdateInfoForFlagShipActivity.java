/*
 * Lets the user edit a profile's nickname, sex, brief and avatar, prefilling the screen from a
 * UserBean passed in the launch bundle. Nickname, brief and sex edits only change the on-screen
 * text views. When the Save menu item is tapped, changeUserInfo reads those views back, builds the
 * update request and, on a valid reply, stores the returned user and closes the screen. Avatar
 * changes take a separate path: settingUtil picks the image, handles it in onActivityResult, and
 * then the user info is reloaded to refresh the picture.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UpdateInfoForFlagShipActivity extends BaseSimpleActivity{

	@InjectByName
	private LinearLayout update_head_layout,update_nickname_layout,update_brief_layout,update_sex_layout;//与视图上ID一致
	@InjectByName
	private TextView update_nick_tv,update_brief_tv,update_sex_tv;
	@InjectByName
	private CircleImageView update_head_img;

	/**
	 * Menu id registered with actionBar.addMenu and matched again in onMenuClick to start the
	 * submit.
	 */
	private final int MENU_SUBMIT = 3; //提交
	/**
	 * Used only to prefill the views. It may be null, in which case the views keep their layout
	 * text.
	 */
	private UserBean bean;
	private ProgressDialog mDialog;
	private UserSettingUtil settingUtil;
	private int  current_year = 1990;
	private int  current_month = 1;
	private int  current_day = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		LoginConstant.login_activities.add(this);
		setContentView(R.layout.user_update_info_type_flagship);
		// Called after setContentView so the annotated view fields can be resolved from this
		// layout before setListener and setData use them.
		Injection.init(mActivity);
		bean = (UserBean) bundle.getSerializable("bean");

		// initView must run first because the listeners and onActivityResult all call settingUtil.
		initView();
		setListener();
		setData();
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();

		actionBar.setTitle("编辑资料");

		TextView saveTV = Util.getNewTextView(mContext);
		saveTV.setText("保存");
		ThemeUtil.setTextFont(mContext, saveTV);
		saveTV.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Caps the label at the screen width minus 80dp.
		saveTV.setMaxWidth(Variable.WIDTH - Util.toDip(80));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		saveTV.setLayoutParams(lp);
		saveTV.setSingleLine();
		saveTV.setPadding(0, 0, Util.toDip(10), 0);
		saveTV.setGravity(Gravity.CENTER);
		// Title color comes from the template config under "moduleNavTitleColor", with white as
		// the fallback.
		int titleColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff");
		saveTV.setTextSize((float) 16);
		saveTV.setTextColor(titleColor);
		actionBar.addMenu(MENU_SUBMIT, saveTV);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
			case MENU_SUBMIT:
				// Hides the keyboard before the progress dialog and request start.
				Util.hideSoftInput(v);
				changeUserInfo();
				break;
		}
	}


	private void initView() {
		// Built from the base-class database, preferences and sign values, and shared by the
		// avatar and sex pickers.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);

	}

	private void setData() {

		// Only non-empty values overwrite the layout's placeholder text.
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getNick_name())) {
				update_nick_tv.setText(bean.getNick_name());
			}
			if (!TextUtils.isEmpty(bean.getAvatar())) {
				// Loads the avatar at 38dp square.
				ImageLoaderUtil.loadingImg(mContext,
						bean.getAvatar(), update_head_img, Util.toDip(38),
						Util.toDip(38));
			}
			
			if(!TextUtils.isEmpty(bean.getSex())){
				update_sex_tv.setText(bean.getSex());
			}
			if(!TextUtils.isEmpty(bean.getBrief())){
				update_brief_tv.setText(bean.getBrief()+"");
			}

		}
	}

	/**
	 * 修改个人信息
	 */
	private void changeUserInfo() {

		// When offline, only a toast is shown, with no dialog and no request.
		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 100);
		} else {
			// Values are read from the text views rather than the bean, so edits made in the
			// dialogs are what gets sent.
			String nickName=update_nick_tv.getText().toString();
			String sexStr = update_sex_tv.getText().toString();
			// Maps the label to a code: "男" gives "1", "女" gives "2". Any other text leaves sex
			// empty, so it is not sent.
			String sex= "";
			if(TextUtils.equals(sexStr,"男")){
				sex = "1";
			}else if(TextUtils.equals(sexStr,"女")){
				sex="2";
			}
			String brief= update_brief_tv.getText().toString();

			// Shown before the request; both the success and error callbacks dismiss it.
			mDialog = MMProgress.showProgressDlg(mContext, null,R.string.user_updating, false, true, null);

			// A field left empty is omitted from the request rather than sent blank.
			Map<String, String> params = new HashMap<String, String>();
			if (!TextUtils.isEmpty(nickName)) {
				try {
					// Encoded as UTF-8 before it goes into the URL. If encoding throws, the raw
					// text is put instead.
					nickName = Util.enCodeUtf8(nickName);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.put("nick_name", nickName);
			}
			if(!TextUtils.isEmpty(sex)){
				params.put("sex", sex);
			}
			if(!TextUtils.isEmpty(brief)){
				try {
					brief = Util.enCodeUtf8(brief);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				params.put("brief", brief);
			}
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"userInfo/m_update_baseinfo", params);

			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

						@Override
						public void successResponse(String response) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.cancel();
								mDialog.dismiss();
							}

							try {
								// Only a response that passes validation is parsed; the first user
								// in the parsed list is taken as the updated profile.
								if (ValidateHelper.isHogeValidData(mContext, response)) {
									UserBean bean = JsonUtil.getSettingList(response).get(0);
									if (bean != null) {
										// Saves the returned user, confirms, and closes the
										// screen.
										Util.saveUserInfo(bean);
										showToast("修改成功", 102);
										finish();
									} else {
										showToast("修改失败", 101);
									}
									//积分，金币等的提示
									if(!TextUtils.isEmpty(bean.getCopywriting_credit())&&
										!"false".equals(bean.getCopywriting_credit())&&
										!"0".equals(bean.getCopywriting_credit())){
										// The credit notice is shown only when the value is not
										// empty, "false" or "0".
										ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(),"",0,true);
									}
								}



							} catch (Exception e) {
								// Parse errors are only logged; the dialog was already dismissed
								// above.
								e.printStackTrace();
							}
						}
					},

					new DataRequestUtil.ErrorResponseListener() {
						@Override
						public void errorResponse(String error) {

							if (mDialog != null && mDialog.isShowing()) {
								mDialog.cancel();
								mDialog.dismiss();
							}

							// Connectivity is checked again when the error arrives, to choose
							// between a server-error message and a no-connection message.
							if (Util.isConnected()) {
								showToast(R.string.error_connection, 100);
							} else {
								showToast(R.string.no_connection, 100);
							}

						}
					});
		}
	}


	/**
	 * 判断昵称是否合法
	 */
	private boolean judgeNickName(String name) {
		// Returns false, after a toast, for empty or out-of-range names.
		boolean flag=false;
		if(TextUtils.isEmpty(name)){
			showToast("昵称不能为空");
		}else{
			int leng=0;
			// Each character in this CJK range counts as 2 units and any other character as 1.
			// Example: "张三" gives 4 and passes, "abc" gives 3 and fails, and eight CJK characters
			// give 16 and fail.
			String chinese = "[\u4e00-\u9fa5]";
			int l = name.length();
			for(int i=0;i<l;i++){
				String temp=name.substring(i,i+1);
				if(temp.matches(chinese)){
					leng+=2;
				}else{
					leng+=1;
				}
			}
			// The 4 to 14 unit range matches the toast: 2 to 7 CJK characters or 4 to 14 other
			// characters.
			if(leng>=4&&leng<=14){
				flag=true;
			}else{
				showToast("2-7个汉字或4-14个字符",0);
			}
		}
		return flag;
	}

	private void setListener() {
		update_head_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingUtil.goSelectUserAvatar();
			}
		});
		update_nickname_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MMAlert.showInputDialog(mContext, "修改昵称",
						0, new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String content) {
							// Invalid input leaves the previous nickname shown.
							if (judgeNickName(content)) {
								update_nick_tv.setText(content);
							}
						}

						@Override
						public void onCancelListener(EditText et) {

						}

						@Override
						public void onClickPreListener(EditText et) {

							// Prefills the dialog with the current nickname and puts the cursor at
							// the end.
							et.setText(update_nick_tv.getText().toString());
							et.setSelection(update_nick_tv.getText().toString()
									.length());
						}
					});
			}
		});
		update_brief_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MMAlert.showInputDialog(mContext, "修改简介",
						0, new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String content) {
								// Brief text is accepted without checks, including empty text,
								// which means the brief is then left out on submit.
								update_brief_tv.setText(content);
						}

						@Override
						public void onCancelListener(EditText et) {

						}

						@Override
						public void onClickPreListener(EditText et) {

								et.setText(update_brief_tv.getText().toString());
								et.setSelection(update_brief_tv.getText().toString().length());
						}
					});
			}
		});
		update_sex_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingUtil.goSelectUserSex(new UserSettingUtil.UserSettingListener() {
					@Override
					public void callBack(Object obj) {
						// The picker reports 0 for male and 1 for female; any other value leaves
						// the label unchanged.
						switch ((Integer) obj){
							case 0:
								update_sex_tv.setText("男");
								break;
							case 1:
								update_sex_tv.setText("女");
								break;
						}
					}
				});
			}
		});
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is forwarded to settingUtil along with the header image; once the
		// avatar upload reports back, the profile is fetched again.
		settingUtil.goHandelAvatarFile(update_head_img, requestCode,
				resultCode, data, new UserSettingUtil.UploadUserAvatarListener() {

					@Override
					public void uploadUserAvatar() {
						getUserInfo();
					}
				}, true);
	}
	private void getUserInfo(){
		Util.getUserInfo(mContext, new LoadUserInfoListener() {

			@Override
			public void success(UserBean bean) {
				// The reloaded avatar is drawn at 200 by 200. Without an avatar URL, the default
				// drawable is shown.
				if (bean != null && !TextUtils.isEmpty(bean.getAvatar())) {
					ImageLoaderUtil.loadingImg(mContext,
							bean.getAvatar(), update_head_img, 200, 200);
				} else {
					ThemeUtil.setImageResource(mContext,
							update_head_img, R.drawable.info_user_avatar);

				}
			}

			@Override
			public void error() {
			}

		});
	}
}
