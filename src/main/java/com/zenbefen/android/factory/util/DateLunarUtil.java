/*
 * Formats dates in Chinese: the weekday of a given date, via java.util.Calendar, and today's lunar
 * month and day, via ICU's ChineseCalendar, both spelled from the three name tables.
 */
package com.zenbefen.android.factory.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * The weekday and the lunar (Chinese calendar) date, as the weather page shows them.
 */
public class DateLunarUtil {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] MONTH = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGIT = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static String getWeekOfDate(Date date) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes WEEK.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Today's lunar date, e.g. "农历冬月初五". */
    public static String getNongLi() {
        ChineseCalendar calendar = new ChineseCalendar(new Date());
        // ICU months are zero-based, which matches MONTH, where index 0 is "正".
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayText;
        // E.g. day 5 gives "初五", day 10 "初十", day 15 "十五" and day 23 "廿三". Days 20 and 30 get
        // their own words because the digit rule would give "十十" or run past DIGIT.
        if (day <= 10) {
            dayText = "初" + DIGIT[day];
        } else if (day < 20) {
            dayText = "十" + DIGIT[day - 10];
        } else if (day == 20) {
            dayText = "二十";
        } else if (day < 30) {
            dayText = "廿" + DIGIT[day - 20];
        } else {
            dayText = "三十";
        }
        return "农历" + leap + MONTH[month] + "月" + dayText;
    }
}
