package com.zenbefen.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The app's toast. The type (0 plain, 100 tip, 101 failure, 102 success, or a Toast duration)
 * only tells how the message reads; every toast is short.
 */
public class CustomToast {

    public static void showToast(Context context, String text) {
        showToast(context, text, 0);
    }

    /**
     * type is accepted but not used. A null context or empty text shows nothing.
     */
    public static void showToast(Context context, String text, int type) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is used, so a toast does not hold on to the activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int type) {
        if (context != null) {
            showToast(context, context.getString(resId), type);
        }
    }
}
