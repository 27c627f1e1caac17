package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns times (milliseconds) into the texts that lists show.
 */
public class DataConvertUtil {

    /** The time in the pattern, e.g. "MM-dd HH:mm". */
    public static String getRefrshTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A list's time: "刚刚", "N分钟前", "N小时前" within a day, else the date "MM-dd". */
    public static String standard_MixList(long millis) {
        long ago = System.currentTimeMillis() - millis;
        if (ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago < 60 * 60 * 1000L) {
            return ago / (60 * 1000L) + "分钟前";
        }
        if (ago < 24 * 60 * 60 * 1000L) {
            return ago / (60 * 60 * 1000L) + "小时前";
        }
        return getRefrshTime(millis, "MM-dd");
    }
}
