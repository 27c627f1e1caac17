package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates and times as the screens show them.
 */
public class DataConvertUtil {

    /** Now, in the pattern (e.g. "yyyy/M/dd"). */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The time in milliseconds, in the pattern. */
    public static String getRefrshTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
