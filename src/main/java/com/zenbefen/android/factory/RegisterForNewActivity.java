/*
 * A single screen handles mobile registration, email registration, SMS quick login, binding a
 * phone or email, and changing a phone or email, chosen by opration_type. onCreate and onNewIntent
 * read the type from the bundle, then initView and setListener reconfigure the same views.
 * changeRegisterType shows the fields and labels for that type, and oprationNextStep sends the
 * main button to one handler per type. The handlers validate input through MobileLoginUtil and
 * continue in its callbacks, either by opening PasswordSettingForNew or EmailConfirmForNew with a
 * Bundle, or by updating shared Variable state. goBack is the single exit path, so it can keep a
 * forced phone binding from being skipped.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * * @package com.zenbefen.android.factory
 *
 * @ClassName: RegisterForNewActivity.java
 * <p/>
 * //注册界面。
 * 1.  注册第一步：兼容手机注册、邮箱注册等*
 */
public class RegisterForNewActivity extends BaseSimpleActivity {
    /**
     * Helper for validation, code sending, bind checks and the server actions; onDestroy releases
     * it through destory.
     */
    private MobileLoginUtil loginUtil;
    @InjectByName
    private TextView register_by_email;
    @InjectByName
    private EditText user_name_et;
    @InjectByName
    private EditText email_et;
    @InjectByName
    private EditText user_code_et;
    @InjectByName
    private TextView user_send_code;
    @InjectByName
    private TextView login_info;
    @InjectByName
    private Button register_next_btn;
    @InjectByName
    private LinearLayout register_edit_email_layout, register_edit_mobile_layout;
    /**
     * Stays at 1 (mobile registration) when the bundle is null or has no "opration_type" key; the
     * register_by_email toggle and every flow handler read it.
     */
    private int opration_type = 1;//1:手机号注册,2:邮箱注册,3:手机快捷登录,4:绑定手机号.5:绑定邮箱,9:修改手机号,10:修改邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Adds this screen to the shared login_activities list before any layout work.
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.register_layout_new);
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb);
        // Injection.init runs after setContentView, so the @InjectByName fields are filled from
        // the inflated layout before initView touches them.
        Injection.init(this);

        if (bundle != null) {
            // Types 6 to 8 and any other unknown value are kept here, but changeRegisterType and
            // oprationNextStep both ignore them.
            opration_type = bundle.getInt("opration_type", 1);
        }
        initView();
        setListener();
        // Swipe-back is disabled only when the phone is not bound, binding is forced, and the type
        // is 4; this mirrors the condition in goBack. For example, with IS_BIND_MOBILE false,
        // IS_FORCE_MOBILE_BIND true and type 4, every term is false.
        setSwipeBackEnable(Variable.IS_BIND_MOBILE || !Variable.IS_FORCE_MOBILE_BIND || opration_type != 4);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes its new type from the "extra" bundle of the incoming intent and
        // then rebuilds views and listeners with it.
        bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
        }
        // Setting the listeners again replaces the earlier ones, because setOnClickListener keeps
        // only one listener per view.
        initView();
        setListener();
    }

    private void initView() {
        changeRegisterType();
        // Falls back to "#ffffff" when the template map has no "colorScheme/main" entry; the same
        // colour is used for the button fill, the code button's stroke and text, and the agreement
        // link.
        int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff");
        loginUtil.setSolideBg(register_next_btn, main_color);
        loginUtil.setStrokeBg(user_send_code, main_color);
        user_send_code.setTextColor(main_color);
        // setText runs before the append below, so when onNewIntent repeats initView the agreement
        // link is not added a second time.
        login_info.setText(getString(R.string.quick_login_tip));
        String userAgreement = "《相关用户协议》";
        SpannableString spStr = new SpannableString(userAgreement);
        // The span covers the whole agreement string and draws it in the main colour without an
        // underline; a tap only reaches onClick because of the LinkMovementMethod set below.
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(main_color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                System.out.println("onClick");
            }
        }, 0, userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        login_info.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        login_info.append(spStr);
        // Without this movement method, the TextView would not pass taps to the ClickableSpan.
        login_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void changeRegisterType() {
        // Only types 1 and 2 hide the other input layout and set the visibility of the switch
        // link; the remaining cases only make their own views visible and leave the rest as they
        // were.
        switch (opration_type) {
            case 1://手机号注册
                actionBar.setTitle("注册");
                // In mobile registration the switch link is hidden, so the toggle to email can
                // only be reached from type 2.
                Util.setVisibility(register_by_email, View.GONE);
                Util.setVisibility(register_edit_email_layout, View.GONE);
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_by_email.setText("切换到邮箱注册");
                // The number input type limits the shared name field to digits, because in the
                // phone flows it holds the phone number.
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2://邮箱注册
                actionBar.setTitle("注册");
                Util.setVisibility(register_by_email, View.VISIBLE);
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                Util.setVisibility(register_edit_mobile_layout, View.GONE);
                register_by_email.setText("切换到手机注册");
                // Type 1 never sets this label, so after switching from 2 back to 1 the button
                // keeps the text "下一步".
                register_next_btn.setText("下一步");
                break;
            case 3://手机号快捷登陆
                actionBar.setTitle("手机短信快捷登录");
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText("验证并登录");
                Util.setVisibility(login_info, View.VISIBLE);
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 4://绑定手机号
                actionBar.setTitle("绑定手机号");
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText("确认绑定");
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 5://绑定邮箱
                actionBar.setTitle("绑定邮箱");
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText("下一步");
                email_et.setHint("请输入邮箱");
                break;
            case 9://重新绑定手机号
                actionBar.setTitle("修改手机号");
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText("确认修改");
                user_name_et.setHint("请输入新的手机号码 ");
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 10://邮箱验证后修改
                actionBar.setTitle("修改邮箱");
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText("下一步");
                email_et.setHint("请输入新的邮箱");
                break;
            default:
                break;
        }
    }

    private void setListener() {
        register_next_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                oprationNextStep();

            }
        });
        register_by_email.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Any value other than 1 becomes 1. For example, 2 becomes 1 and 5 also becomes 1;
                // only 1 becomes 2.
                opration_type = opration_type == 1 ? 2 : 1;
                changeRegisterType();
            }
        });
        //获取验证码，兼容重发、重新发的逻辑
        user_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String mobile = user_name_et.getText().toString();
                // The request goes out only if judgeMobile accepts the number; the verification
                // code field is not checked at this step.
                if (loginUtil.judgeMobile(mobile)) {
                    // Quick login (type 3) sends the code without checking whether the number is
                    // bound; every other type runs checkBind first.
                    if (opration_type == 3) {
                        // user_send_code is passed to the helper together with the number and
                        // type; the callback closes the screen through goBack.
                        loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                            @Override
                            public void callBack(Object obj) {
                                goBack();
                            }
                        }, user_send_code);
                    } else {
                        loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
                            @Override
                            public void callBack(Object obj) {
                                // checkBind returns "0" for an unbound number, and only then is a
                                // code sent; in the bound branch no code is sent.
                                if (TextUtils.equals("0", obj.toString())) {//未被绑定过
                                    loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                                        @Override
                                        public void callBack(Object obj) {
                                            goBack();
                                        }
                                    }, user_send_code);
                                } else {//已被绑定
                                    // When binding or changing the number, a taken number only
                                    // shows a toast so another can be typed; for other flows the
                                    // screen closes toward login.
                                    if (opration_type == 4 || opration_type == 9) {
                                        showToast("该手机号码已被其他账号绑定", Toast.LENGTH_SHORT);
                                    } else {
                                        showToast("该手机号码已被注册，请直接登录", Toast.LENGTH_SHORT);
                                        goBack();
                                    }
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * 下一步跳转
     */
    private void oprationNextStep() {
        // Each type has exactly one handler; types without a case do nothing when the button is
        // pressed.
        switch (opration_type) {
            case 1:
                registerByMobile();
                break;
            case 2:
                registerByEmail();
                break;
            case 3:
                loginByMobile();
                break;
            case 4:
                bindByMobile();
                break;
            case 5:
                bindByEmail();
                break;
            case 9://重新绑定手机号
                resetByMobile();
                break;
            case 10://重新绑定邮箱
                resetByEmail();
                break;
            default:
                break;
        }

    }

    public void registerByMobile() {
        final String mobile = user_name_et.getText().toString();
        String code = user_code_et.getText().toString();
        // valideJudge checks the number and the code together; if either is rejected, no request
        // is made.
        if (loginUtil.valideJudge(mobile, code))
            onRegisterAction(mobile, code);
    }


    public void registerByEmail() {
        final String email = email_et.getText().toString();
        if (loginUtil.judgeEmail(email)) {
            // The email is sent as the second argument with a null mobile, so checkBind reports on
            // the email address.
            loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object obj) {
                    String is_bind = (String) obj;
                    if ("0".equals(is_bind)) {//未被绑定过
                        loginUtil.sendEmailCode(email, opration_type, false, null, null);
                        // This local Bundle shadows the activity's bundle field, so the field used
                        // in onCreate is not changed.
                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putInt("opration_type", 2);
                        // The code is requested before navigating; the confirm screen receives the
                        // email and type 2 so it can continue registration.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmForNew", null), null, null, bundle);

                    } else {
                        showToast("该邮箱已被注册，请直接登录", Toast.LENGTH_SHORT);
                        goBack();
                    }
                }
            });
        }
    }


    public void loginByMobile() {
        final String mobile = user_name_et.getText().toString();
        String code = user_code_et.getText().toString();
        if (loginUtil.valideJudge(mobile, code))
            checkVerifyCode(mobile, code);

    }


    public void bindByMobile() {
        String mobile = user_name_et.getText().toString();
        String code = user_code_et.getText().toString();
        // "shouji" is passed to onBindAction unchanged; on success the callback only sets
        // RESULT_OK and does not finish this screen.
        if (loginUtil.valideJudge(mobile, code)) {
            loginUtil.onBindAction(mobile, "shouji", code, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object obj) {
                    setResult(Activity.RESULT_OK);
                }
            });
        }
    }


    public void bindByEmail() {
        final String email = email_et.getText().toString();
        if (loginUtil.judgeEmail(email)) {
            loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object obj) {
                    String is_bind = (String) obj;
                    if ("0".equals(is_bind)) {//未被绑定过
                        loginUtil.sendEmailCode(email, opration_type, false, null, null);
                        Bundle bundle = new Bundle();
                        bundle.putString("email", email);
                        bundle.putInt("opration_type", 5);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmForNew", null), null, null, bundle);
                    } else {
                        // Unlike registration, a taken email keeps this screen open so a different
                        // address can be entered.
                        showToast("该邮箱已被绑定，请重新输入新邮箱", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }


    public void resetByMobile() {
        final String mobile = user_name_et.getText().toString();
        String code = user_code_et.getText().toString();
        // The change-number flow runs no checkBind of its own here; onMobileRebindAction receives
        // the number and code directly.
        if (loginUtil.valideJudge(mobile, code))
            loginUtil.onMobileRebindAction(mobile, code, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object obj) {
                    // The new number is written to the shared Variable only after the callback
                    // fires, so screens that read SETTING_USER_MOBILE see it only after a
                    // successful change.
                    Variable.SETTING_USER_MOBILE = mobile;

                }
            });
    }

    public void resetByEmail() {
        final String email = email_et.getText().toString();
        // A changed email is not checked with checkBind before the code is sent and
        // EmailConfirmForNew is opened with type 10.
        if (loginUtil.judgeEmail(email)) {
            loginUtil.sendEmailCode(email, opration_type, false, null, null);
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putInt("opration_type", 10);
            Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmForNew", null), null, null, bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBack and consumed, so the forced-binding dialog also stops the
        // hardware back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }


    private void onRegisterAction(String tel, String verifyCode) {
        // The email argument is null and the current opration_type is passed; on success the
        // number and code are forwarded to PasswordSettingForNew with type 1.
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", verifyCode);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingForNew", null), null, null, bundle);

            }
        });

    }

    private void checkVerifyCode(final String tel, final String verifyCode) {
        // Same validation call as registration, but on success it logs in with the number and code
        // instead of opening a new screen.
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                loginUtil.onLoginAction(tel, verifyCode);

            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released after the base class has finished its own teardown.
        loginUtil.destory();
    }


    @Override
    public void goBack() {
        // When binding is forced and not yet done in type 4, the screen stays open and only an
        // alert is shown; its handlers are empty, so dismissing it does nothing else. This also
        // applies to callbacks that call goBack.
        if (!Variable.IS_BIND_MOBILE && Variable.IS_FORCE_MOBILE_BIND && opration_type == 4) {
            MMAlert.showAlert(mContext, null, "为提升用户体验，请绑定手机号。", "提示", "我知道了", null, new MMAlert.OnDialogClick() {
                @Override
                public void onOkListener(String string) {
                }

                @Override
                public void onClickPreListener(EditText editText) {

                }

                @Override
                public void onCancelListener(EditText editText) {
                }
            }, true, false);
        } else {
            finish();
            // The transition is overridden right after finish so that this screen leaves with a
            // slide to the right.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


}
