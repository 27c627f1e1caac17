package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.List;

/**
 * Helpers of the weather screens.
 */
public class WeatherCommonUtil {

    /** Whether both lists hold the same cities in the same order. */
    public static boolean compare(List<String> list1, List<String> list2) {
        if (list1 == null || list2 == null) {
            // Two null lists count as equal; a null and a non-null list do not.
            return list1 == list2;
        }
        // List.equals compares the items pairwise in order, so the same cities in another order
        // differ.
        return list1.equals(list2);
    }

    /**
     * A filled rectangle with a border and its corners rounded: top-left, bottom-left, top-right,
     * bottom-right.
     */
    public static Drawable getDrawable(int fillColor, int strokeColor, int strokeWidth, int topLeft, int bottomLeft,
                                       int topRight, int bottomRight) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // GradientDrawable takes x,y radius pairs clockwise from top-left, so the arguments go
        // top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        return drawable;
    }
}
