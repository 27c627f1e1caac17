package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Asks the member to sign in and tells the waiting screen how it ended. The sign-in screen is
 * RegisterForNewActivity's SMS login; screens that registered here hear of a sign-in on the app's
 * bus (an EventBean with action {@link #LOGIN_SUCCESS}) where they have onEventMainThread(EventBean).
 */
public class LoginUtil {
    public static final String LOGIN_SUCCESS = "AUTHORITY_LOGIN_SUCCESS";
    private static LoginUtil instance;
    private final Context mContext;
    private ILoginListener listener;
    private String sign;
    private boolean waiting;

    private LoginUtil(Context context) {
        // Only the application context is held, so this long-lived instance never keeps a screen
        // alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized LoginUtil getInstance(Context context) {
        // A new instance is made when the application context differs, so the held context always
        // belongs to the running application.
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    public void register(Object screen) {
        if (hasEventHandler(screen)) {
            EventUtil.getInstance().register(screen);
        }
    }

    public void unregister(Object screen) {
        if (hasEventHandler(screen)) {
            EventUtil.getInstance().unregister(screen);
        }
    }

    /**
     * Walks the class chain up to Object looking for a declared onEventMainThread(EventBean);
     * screens without one are never put on the bus.
     */
    private static boolean hasEventHandler(Object screen) {
        for (Class<?> c = screen.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onEventMainThread", EventBean.class);
                return true;
            } catch (NoSuchMethodException e) {
                // not here
            }
        }
        return false;
    }

    /**
     * Only one sign-in waits at a time: a second call replaces the earlier sign and listener, and
     * the earlier listener then hears nothing.
     */
    public void goLogin(String sign, ILoginListener listener) {
        this.sign = sign;
        this.listener = listener;
        waiting = true;
        Go2Util.goLoginActivity(mContext, sign);
    }

    /** The same, for a waiting screen that names its class. */
    public void goLogin(String sign, String className, ILoginListener listener) {
        goLogin(sign, listener);
    }

    /**
     * The member signed in: keeps the token and the member as the app keeps them, closes the
     * sign-in screens and tells the waiting screen.
     */
    public void loginSuccess(Context context, UserBean bean) {
        Variable.SETTING_USER_TOKEN = bean.getAccess_token();
        Variable.SETTING_USER_MOBILE = bean.getMobile();
        SharedPreferenceService.getInstance(mContext).put(BaseApplication.ACCESS_TOKEN, bean.getAccess_token());
        Util.saveUserInfo(bean);
        for (Activity activity : LoginConstant.login_activities) {
            activity.finish();
        }
        LoginConstant.login_activities.clear();
        // The listener is taken and cleared before anyone is told, so a later loginScreenClosed
        // finds nothing waiting and sends no cancel.
        ILoginListener waitingListener = listener;
        listener = null;
        waiting = false;
        // The event carries the sign given to goLogin, so registered screens can tell whose
        // sign-in it was; it is null if goLogin was never called.
        EventUtil.getInstance().post(new EventBean(sign, LOGIN_SUCCESS, null));
        if (waitingListener != null) {
            waitingListener.onLoginSuccess(context);
        }
    }

    /** A sign-in screen closed: without a sign-in, the waiting screen hears that it was given up. */
    public void loginScreenClosed(Context context) {
        // Nothing to do unless a sign-in is waiting; a token already set means the member did sign
        // in, so no cancel is sent.
        if (!waiting || !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        ILoginListener waitingListener = listener;
        listener = null;
        waiting = false;
        if (waitingListener != null) {
            waitingListener.onLoginCancel(context);
        }
    }
}
