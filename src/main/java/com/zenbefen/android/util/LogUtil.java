/*
 * Logs under one tag; String.valueOf turns a null message into "null", which Log would otherwise
 * reject.
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "app";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
