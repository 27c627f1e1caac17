package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zenbefen.android.factory.util.Util;

/**
 * The dots of a slider's page indicator.
 */
public class SliderIndicatorDrawable {
    /** A round dot, for the current page. */
    public static Drawable getCircleDrawable(int color) {
        return oval(color, 8);
    }

    /** A smaller dot, for the other pages. */
    public static Drawable getDotDrawable(int color) {
        return oval(color, 6);
    }

    /**
     * The current page's dot is 8dp and the other dots are 6dp. setSize gives the oval an
     * intrinsic size; without it the drawable has no intrinsic width or height.
     */
    private static Drawable oval(int color, int dip) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(Util.dip2px(dip), Util.dip2px(dip));
        return drawable;
    }
}
