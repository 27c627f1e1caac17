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

    /** The number, or 0 where the value is none. */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
