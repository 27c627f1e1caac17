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
        // The value is trimmed, so " 1 " is true, while "yes" or "2" are false.
        return "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /** The number in the value; 0 where there is none. */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            // A decimal goes through toFloat and is cut toward zero: "3.7" gives 3 and "-3.7"
            // gives -3. Null or no number gives 0.
            return (int) toFloat(value);
        }
    }

    public static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            // A decimal such as "3.7" gives 0 here.
            return 0;
        }
    }

    public static float toFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The value rounded half up to the given decimals, e.g. 1.2345 to 1 gives 1.2. */
    public static double round(float value, int scale) {
        // Float.toString keeps the short decimal form, so 2.675f rounds to 2.68 at scale 2 rather
        // than from the binary value just below 2.675.
        return new java.math.BigDecimal(Float.toString(value)).setScale(scale, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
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

    /** The number, or def where the value is empty or no number. */
    public static int toInt(String value, int def) {
        try {
            // Unlike toInt(value), a decimal such as "3.7" gives def here.
            return TextUtils.isEmpty(value) ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The number, or def where the value is no number. */
    public static float toFloat(String value, float def) {
        try {
            // A null value also gives def.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return def;
        }
    }

}
