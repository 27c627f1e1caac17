package com.zenbefen.android.util;

import android.text.TextUtils;

/**
 * Reads config and server values as other types.
 */
public class ConvertUtils {

    /** "1" and "true" are true; anything else false; def where the value is empty. */
    public static boolean toBoolean(String value, boolean def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /** The number, or 0 where the value is no number. */
    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The value rounded to the digits after the point. */
    public static double round(float value, int digits) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(digits, java.math.RoundingMode.HALF_UP).doubleValue();
    }
}
