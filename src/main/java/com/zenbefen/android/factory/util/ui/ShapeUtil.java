package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code: filled, optionally stroked, rounded rectangles.
 */
public class ShapeUtil {

    public static Drawable getDrawable(int radius, int color) {
        // Stroke width 0, so setStroke is skipped and no border is drawn.
        return getShapeBg(color, 0, 0, radius, 0);
    }

    /** A rectangle filled with the colour, with a stroke of the width and colour, and rounded corners. */
    public static Drawable getShapeBg(int color, int strokeWidth, int strokeColor, int radius, int dashWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            // dashWidth 0 draws a solid line; otherwise dashes and gaps are the same length.
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashWidth);
        }
        return drawable;
    }
}
