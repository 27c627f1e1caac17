package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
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

    public static void setBackground(Context context, View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }

    /** A filled rounded background in the colour. */
    public static void setSolideBg(View view, int color, int radius) {
        if (view != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            view.setBackgroundDrawable(drawable);
        }
    }

    /** The app's font for a text view (the system's). */
    public static void setTextFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }
}
