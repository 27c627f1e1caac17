/*
 * Callbacks for the three requests a weather page makes: forecast, news list and constellation.
 * Each has a success method taking the parsed data and a failure method taking a string.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;

import java.util.ArrayList;

/**
 * A weather page that WeatherModel answers.
 */
public interface IWeatherView {
    void onWeatherSuccess(WeatherStye1Bean bean);

    void onWeatherFail(String result);

    void onNewsSuccess(ArrayList<NewsBean> newsBeans);

    void onNewsFail(String result);

    void onConstellationSuccess(WeatherConsBean bean);

    void onConstellationFail(String result);
}
