package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code.
 */
public class ViewBackGroundUtil {

    /** A rounded rectangle: corner radius in dp, fill colour, stroke width in dp and colour. */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(Util.dip2px(radius));
        shape.setColor(fillColor);
        shape.setStroke(Util.dip2px(strokeWidth), strokeColor);
        return shape;
    }
}
