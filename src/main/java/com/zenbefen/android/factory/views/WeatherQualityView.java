/*
 * Rebuilds the air-quality section from the bean's AQI data: a heading with the index and its
 * quality text, then two lines of the pollutant values.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.WeatherNewIndexBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The air quality section: the index, its level and its parts.
 */
public class WeatherQualityView extends WeatherSectionView {

    public WeatherQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherStye1Bean bean) {
        removeAllViews();
        WeatherNewIndexBean aqi = bean.getAqiIndexBean();
        // Without AQI data the section stays empty, because its views have already been removed.
        if (aqi == null) {
            return;
        }
        line("空气质量 " + aqi.getAqi() + " " + aqi.getQlty(), 18);
        line("PM2.5 " + aqi.getPm25() + "  PM10 " + aqi.getPm10() + "  NO2 " + aqi.getNo2(), 14);
        line("SO2 " + aqi.getSo2() + "  CO " + aqi.getCo() + "  O3 " + aqi.getO3(), 14);
    }
}
