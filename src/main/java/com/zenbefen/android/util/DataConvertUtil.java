package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times as the screens show them.
 */
public class DataConvertUtil {

    /** A time in milliseconds in the pattern, e.g. "yyyy-MM-dd HH:mm". */
    public static String timestampToString(long time, String pattern) {
        // Formatted in the device's default time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** A remaining time in milliseconds: "N天后" from a day on, else HH:MM:SS. */
    public static String getTimeByLong(long time) {
        // Whole seconds, with the rest dropped: 90061000 gives "1天后" and 3661000 gives "01:01:01".
        // Hours stay under 24 here.
        long seconds = time / 1000;
        long days = seconds / (24 * 3600);
        if (days > 0) {
            return days + "天后";
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Now, in the pattern (e.g. "yyyy/M/dd"). */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The time in milliseconds, in the pattern. */
    public static String getRefrshTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * A time in seconds, or a date already in the pattern (e.g. "2026-12-14 9:00" as
     * "2026-12-14 09:00"), in the pattern; the text as it is where it is neither.
     */
    public static String formatTime(String text, String pattern) {
        try {
            // The seconds are multiplied by 1000. A text that is no whole number falls through to
            // the pattern instead.
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(text.trim()) * 1000));
        } catch (Exception notSeconds) {
            try {
                // The text is parsed and written back in the same pattern, which pads fields:
                // "9:00" becomes "09:00".
                return new SimpleDateFormat(pattern).format(new SimpleDateFormat(pattern).parse(text));
            } catch (Exception e) {
                return text;
            }
        }
    }

    /** Whether the first time is later than the second, both in the pattern. */
    public static boolean compareTime(String first, String second, String pattern) {
        try {
            // Either text not in the pattern gives false, and so do equal times.
            return stringToTimestamp(first, pattern) > stringToTimestamp(second, pattern);
        } catch (ParseException e) {
            return false;
        }
    }

    /** The time that the text gives in the pattern, in milliseconds. */
    public static long stringToTimestamp(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text).getTime();
    }

    /** A list's time: "刚刚", "N分钟前", "N小时前" within a day, else the date "MM-dd". */
    public static String standard_MixList(long millis) {
        // Whole units, rounded down: 90 minutes ago gives "1小时前". A future time gives "刚刚".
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
        return timestampToString(millis, "MM-dd");
    }

    /** The weekday ("星期一" ...) of the date written in the pattern. */
    public static String dayForWeek(String date, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the -1.
        return days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
