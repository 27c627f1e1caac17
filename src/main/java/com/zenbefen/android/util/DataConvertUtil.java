package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as the screens show them.
 */
public class DataConvertUtil {

    /** A time in milliseconds in the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String timestampToString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Now, in the pattern (e.g. "yyyy/M/dd"). */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The time in milliseconds, in the pattern. */
    public static String getRefrshTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** The time that the text gives in the pattern, in milliseconds. */
    public static long stringToTimestamp(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text).getTime();
    }
}
