package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.WeatherPagerFragment;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import java.util.List;

/**
 * The first screen of a style-1 weather page: the city, the temperature now, the weather, the wind
 * and today's range.
 */
public class WeatherBaseView extends WeatherSectionView {

    public WeatherBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(WeatherStye1Bean bean, WeatherPagerFragment fragment, String sign, String showPlayAudio) {
        // Clears the old lines first, so repeated calls don't stack them.
        removeAllViews();
        line(bean.getCity_name(), 20);
        line(bean.getNow_tmp() + "℃", 60);
        line(bean.getNowTxt() + "  " + bean.getNow_sc(), 16);
        List<WeatherDayBean> days = bean.getDailyBean();
        // Today's range comes from the first daily entry. With no daily data that line is left
        // out.
        if (days != null && !days.isEmpty()) {
            line(days.get(0).getTmpMin() + "~" + days.get(0).getTmpMax() + "℃", 16);
        }
    }
}
