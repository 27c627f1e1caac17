package com.zenbefen.android.factory.util;

import android.graphics.Color;

/**
 * Colours of the config and the server.
 */
public class ColorUtil {

    /** The colour "#rrggbb" or "#aarrggbb"; black where it isn't one. */
    public static int getColor(String color) {
        try {
            // A null string, like an unknown one, ends in the catch and gives black.
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return Color.BLACK;
        }
    }
}
