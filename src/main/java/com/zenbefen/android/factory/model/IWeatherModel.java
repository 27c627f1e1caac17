package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.util.DataRequestUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * Loads what a weather page shows: the weather, the news and the constellation.
 */
public interface IWeatherModel {
    /**
     * Each call answers through the page's IWeatherView, never through a return value.
     */
    void getWeather(String url, Context context, DataRequestUtil dataRequestUtil);

    void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, Context context, FinalDb fdb);

    void getConstellation(String url, Context context, DataRequestUtil dataRequestUtil);
}
