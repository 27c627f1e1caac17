package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the screens show them.
 */
public class DataConvertUtil {
    /** Now, in the pattern. */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The weekday ("星期一" ...) of the date written in the pattern. */
    public static String dayForWeek(String date, String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
