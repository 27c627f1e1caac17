package com.zenbefen.android.factory.util;

import android.app.Activity;

/**
 * Loads the app config for a screen that the launcher opens directly (a shortcut).
 */
public class InitUtil {

    public static void init(Activity activity) {
        // The application context outlives the shortcut's activity, so the config may keep it.
        ConfigureUtils.init(activity.getApplicationContext());
    }
}
