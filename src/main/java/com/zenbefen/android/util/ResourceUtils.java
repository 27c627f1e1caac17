package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * The app's resources by id.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return getString(BaseApplication.getInstance(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
