package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * Asks the member to sign in and tells the waiting screen how it ended.
 */
public class LoginUtil {
    private static LoginUtil instance;
    private final Context mContext;
    private ILoginListener listener;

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
}
