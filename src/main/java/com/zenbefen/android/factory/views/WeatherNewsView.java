/*
 * Rebuilds the hot-news section on each setData: a 热点关注 heading, then each item's title at 15 sp
 * and its source at 12 sp.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;

/**
 * The hot news section: each item's title and source.
 */
public class WeatherNewsView extends WeatherSectionView {

    public WeatherNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<NewsBean> newsBeans) {
        removeAllViews();
        line("热点关注", 18);
        // newsBeans must not be null; an empty list leaves only the heading.
        for (NewsBean bean : newsBeans) {
            line(bean.getTitle(), 15);
            line(bean.getSource(), 12);
        }
    }
}
