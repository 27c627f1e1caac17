/*
 * Rebuilds the constellation section from a WeatherConsBean on each setData: a heading with the
 * name and time, then the bean's zhgs text, then one line with the 幸运颜色 and 幸运数字 labels and their
 * values.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.WeatherPagerFragment;
import com.zenbefen.android.factory.bean.WeatherConsBean;

/**
 * The constellation section: the sign's fortune of the day.
 */
public class WeatherConstellationView extends WeatherSectionView {

    public WeatherConstellationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherConsBean bean, WeatherPagerFragment fragment) {
        // Clearing first keeps repeated setData calls from stacking lines.
        removeAllViews();
        line(bean.getName() + "  " + bean.getTime(), 18);
        line(bean.getZhgs(), 14);
        line("幸运颜色 " + bean.getXyys() + "  幸运数字 " + bean.getXysz(), 14);
    }
}
