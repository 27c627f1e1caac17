package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The app's resources where no context is at hand.
 */
public class ResourceUtils {

    /**
     * Reads through the application instance, not a screen's context.
     */
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
