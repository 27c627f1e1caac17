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

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The first of the values that is not empty; "" where all are. */
    public static String outFirstNotEmpty(String... values) {
        for (String value : values) {
            if (!android.text.TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
