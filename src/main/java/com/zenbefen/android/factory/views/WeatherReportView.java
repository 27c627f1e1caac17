/*
 * Rebuilds the forecast section with one 14 sp line per day: date, weather text and min~max℃.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The forecast section: one line a day.
 */
public class WeatherReportView extends WeatherSectionView {

    public WeatherReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherStye1Bean bean) {
        removeAllViews();
        // A null day list leaves the section empty, since the old lines are already gone.
        if (bean.getDailyBean() == null) {
            return;
        }
        for (WeatherDayBean day : bean.getDailyBean()) {
            line(day.getDate() + "  " + day.getTxt() + "  " + day.getTmpMin() + "~" + day.getTmpMax() + "℃", 14);
        }
    }
}
