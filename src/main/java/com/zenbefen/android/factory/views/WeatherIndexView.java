/*
 * Shows the dressing index as two lines, rebuilt on each setData: a 穿衣 heading with the brief
 * value at 18 sp, and the long text at 14 sp.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.WeatherStye1Bean;

/**
 * The life index section: what to wear.
 */
public class WeatherIndexView extends WeatherSectionView {

    public WeatherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherStye1Bean bean) {
        removeAllViews();
        line("穿衣 " + bean.getDrsg_brf(), 18);
        line(bean.getDrsg_txt(), 14);
    }
}
