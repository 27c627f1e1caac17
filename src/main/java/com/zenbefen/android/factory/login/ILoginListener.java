package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Hears how a sign-in that a screen asked for ended.
 */
public abstract class ILoginListener {

    public abstract void onLoginSuccess(Context context);

    /**
     * Optional: does nothing unless a listener overrides it to hear of a cancel.
     */
    public void onLoginCancel(Context context) {
    }
}
