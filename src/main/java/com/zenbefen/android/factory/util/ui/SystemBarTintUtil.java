package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;

/**
 * The status bar's look.
 */
public class SystemBarTintUtil {

    /** Dark status bar icons over a light screen. */
    public static void StatusBarLightMode(Activity activity) {
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            // Only the light-status-bar flag is set, and the decor view's other flags are kept.
            // The flag takes effect from API 23.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Light status bar icons over a dark screen (a video). */
    public static void StatusBarDarkMode(Activity activity) {
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            // Clears just that flag and leaves the rest.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
