package com.zenbefen.android.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtil {
    private static final String TAG = "app_factory";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
