package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the member to sign in and tells the waiting screen how it ended.
 */
public class LoginUtil {
    private static LoginUtil instance;
    private final Context mContext;
    private ILoginListener listener;
    /** The screens that are open while a sign-in may happen. */
    private final List<Object> registered = new ArrayList<>();

    private LoginUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    public void goLogin(String sign, ILoginListener listener) {
        this.listener = listener;
        Go2Util.goLoginActivity(mContext, sign);
    }

    /** Sign-in for the screen of the class name, which the listener hears of. */
    public void goLogin(String sign, String className, ILoginListener listener) {
        goLogin(sign, listener);
    }

    public void register(Object screen) {
        if (!registered.contains(screen)) {
            registered.add(screen);
        }
    }

    public void unregister(Object screen) {
        registered.remove(screen);
    }
}
