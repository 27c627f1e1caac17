package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sets the app's themed pictures.
 */
public class ThemeUtil {

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /** The app's font for a text view (the system's). */
    public static void setTextFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }
}
