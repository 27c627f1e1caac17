/*
 * Sends the member requests of the sign-in and binding screens and runs the field checks and the
 * resend countdown of the code button. One instance is kept per activity in a static field:
 * getInstance replaces it when another activity asks, and destory cancels the timer, tells
 * LoginUtil and clears the static only if it still holds this instance. Every request but
 * checkBind goes through the private request helper, which builds the URL from
 * ConfigureUtils.api_map and passes a valid answer to its done callback. An error answer shows the
 * server's text before the refused callback runs.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member requests of the sign-in screens: field checks, SMS codes with their countdown, the
 * bind checks, binding and changing the mobile, checking a code and the SMS sign-in.
 */
public class MobileLoginUtil {
    /**
     * Length of the resend countdown in seconds; the timer ticks once per 1000 ms.
     */
    private static final int COUNT_DOWN = 60;
    /**
     * Tied to one activity and replaced as soon as a different activity asks; the old instance is
     * simply dropped.
     */
    private static MobileLoginUtil instance;

    private final Activity mActivity;
    /**
     * The running countdown, kept so that a new countdown or destory can cancel it.
     */
    private CountDownTimer timer;

    /** Hears the answer of a request that went well. */
    public interface IMobileLogin {
        /**
         * obj is the raw response string on the request paths, or "0"/"1" from checkBind.
         */
        void callBack(Object obj);
    }

    private MobileLoginUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * The same activity gets the cached instance back, together with its running timer.
     */
    public static MobileLoginUtil getInstance(Activity activity) {
        if (instance == null || instance.mActivity != activity) {
            instance = new MobileLoginUtil(activity);
        }
        return instance;
    }

    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb) {
        return getInstance(activity);
    }

    /** The button's background in the colour; the template's main colour where none is given. */
    public void setSolideBg(View view) {
        setSolideBg(view, ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ee4850"));
    }

    public void setSolideBg(View view, int color) {
        // A new drawable for each call, with 4 dp corners, so views never share one background.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Util.dip2px(4));
        bg.setColor(color);
        view.setBackground(bg);
    }

    public void setStrokeBg(View view, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Util.dip2px(4));
        // A 1 dp outline only; no fill colour is set.
        bg.setStroke(Util.dip2px(1), color);
        view.setBackground(bg);
    }

    private void toast(String text) {
        CustomToast.showToast(mActivity, text, 100);
    }

    public boolean judgeMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号码");
            return false;
        }
        // The whole string must match: a 1 and exactly ten more digits. "12345678901" passes,
        // while "1234567890" (ten digits) and "+8612345678901" fail.
        if (!mobile.matches("1\\d{10}")) {
            toast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    public boolean judgeEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            toast("请输入邮箱");
            return false;
        }
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            toast("请输入正确的邮箱");
            return false;
        }
        return true;
    }

    /** The mobile and the code as the forms need them. */
    public boolean valideJudge(String mobile, String code) {
        // The mobile is checked first, so each failure shows only one toast.
        if (!judgeMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Asks for a code for the mobile and counts the button down. The callback hears a refusal of
     * the server (after its message), so that the screen can go back.
     */
    public void sendMobileCode(String mobile, int type, String mark, final IMobileLogin refused, final TextView codeView) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        // Only a valid answer toasts and starts the countdown. A refusal reaches the caller's
        // callback after the error toast, and a transport error only toasts.
        request("member/sms_code", params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                toast("验证码已发送");
                countDown(codeView);
            }
        }, refused);
    }

    private void countDown(final TextView codeView) {
        if (codeView == null) {
            return;
        }
        // The original label is saved so that onFinish can restore it; an empty label is replaced
        // by the resend text.
        final CharSequence text = codeView.getText();
        codeView.setEnabled(false);
        // The previous countdown is stopped so that two timers never write to a label at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(COUNT_DOWN * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds are rounded up: with 59 400 ms left, (59400 + 999) / 1000 = 60, so
                // the first tick shows 60 instead of 59.
                codeView.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                codeView.setEnabled(true);
                codeView.setText(TextUtils.isEmpty(text) ? "重新获取" : text);
            }
        }.start();
    }

    /** Whether the mobile (or else the e-mail) belongs to a member: "0" none, "1" taken. */
    public void checkBind(String mobile, String email, final IMobileLogin callBack) {
        Map<String, String> params = new HashMap<>();
        String key;
        // The mobile wins when both are given; the e-mail is used only when the mobile is empty.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
            key = "member/bind_check";
        } else {
            params.put("email", email);
            key = "member/email_bind_check";
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key, params);
        DataRequestUtil.getInstance(mActivity).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Any valid answer counts as taken ("1"); an invalid or error answer gives "0". A
                // transport error only toasts and never reaches the callback.
                callBack.callBack(ValidateHelper.isHogeValidData(mActivity, response, false) ? "1" : "0");
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                toast(error);
            }
        });
    }

    public void sendEmailCode(String email, int type, boolean showToast, IMobileLogin callBack, IMobileLogin refused) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type", String.valueOf(type));
        // callBack receives the raw answer; a refusal goes to refused after the error toast.
        request("member/email_code", params, callBack, refused);
    }

    /** Binds the mobile ("shouji") to the signed-in member. */
    public void onBindAction(final String mobile, String bindType, String code, final IMobileLogin callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("bind_type", bindType);
        params.put("code", code);
        // The globals are updated before the caller's callback, so the caller already sees the new
        // mobile. With no refused callback, a refusal only shows its error.
        request("member/bind", params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                Variable.IS_BIND_MOBILE = true;
                Variable.SETTING_USER_MOBILE = mobile;
                toast("绑定成功");
                callBack.callBack(obj);
            }
        }, null);
    }

    /** Gives the signed-in member the new mobile. */
    public void onMobileRebindAction(String mobile, String code, final IMobileLogin callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        // Unlike onBindAction, this leaves the Variable globals unchanged.
        request("member/mobile_rebind", params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                toast("修改成功");
                callBack.callBack(obj);
            }
        }, null);
    }

    /** Checks the code that was sent to the mobile (or the e-mail). */
    public void onValidateCodeAction(String mobile, String email, String code, int type, IMobileLogin callBack) {
        Map<String, String> params = new HashMap<>();
        params.put(TextUtils.isEmpty(mobile) ? "email" : "mobile", TextUtils.isEmpty(mobile) ? email : mobile);
        params.put("code", code);
        params.put("type", String.valueOf(type));
        request("member/check_code", params, callBack, null);
    }

    /** Signs in with the mobile and its code, and lets LoginUtil keep the member. */
    public void onLoginAction(String mobile, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        request("member/mobile_login", params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // obj is the response string that request passed on. An empty member list toasts
                // the failure, and LoginUtil is never told.
                List<UserBean> members = JsonUtil.getSettingList((String) obj);
                if (members.isEmpty()) {
                    toast("登录失败");
                    return;
                }
                toast("登录成功");
                LoginUtil.getInstance(mActivity).loginSuccess(mActivity, members.get(0));
            }
        }, null);
    }

    /** A request whose error answer shows its text; the answer goes to done, a refusal to refused. */
    private void request(String key, Map<String, String> params, final IMobileLogin done, final IMobileLogin refused) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key, params);
        DataRequestUtil.getInstance(mActivity).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mActivity, response, false)) {
                    if (done != null) {
                        done.callBack(response);
                    }
                    return;
                }
                // The toast shows ErrorText, falling back to ErrorCode: {"ErrorCode":"x"} shows
                // "x". An answer that is not a JSON object shows the generic failure toast
                // instead.
                try {
                    JSONObject error = new JSONObject(response);
                    toast(error.optString("ErrorText", error.optString("ErrorCode")));
                } catch (Exception e) {
                    toast("请求失败");
                }
                // refused runs only after the toast, and only for an answer the server gave.
                if (refused != null) {
                    refused.callBack(response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a transport error neither done nor refused runs, so a waiting screen hears
                // nothing back.
                toast(error);
            }
        });
    }

    /** The screen closed: stops the countdown and lets a waiting sign-in know. */
    public void destory() {
        // Cancelling stops the timer from writing to the views of a closed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LoginUtil.getInstance(mActivity).loginScreenClosed(mActivity);
        // The static is cleared only if it still holds this instance, so an older screen's destory
        // can't drop a newer activity's instance.
        if (instance == this) {
            instance = null;
        }
    }
}
