/*
 * Fetches the three parts of a weather page: the weather, a news list and a horoscope. Each is
 * requested through the given DataRequestUtil, and the result goes to the IWeatherView held since
 * construction. Every request ends in exactly one success or one fail callback. On a parse or
 * validation failure the raw response is passed as the fail message; on a network failure it is
 * the error text.
 */
package com.zenbefen.android.factory.model;

import android.content.Context;

import com.zenbefen.android.factory.bean.HoroscopeBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HoroscopeJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.views.IWeatherView;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a weather page's data and hands each answer, or its failure, to the page.
 */
public class WeatherModel implements IWeatherModel {
    /**
     * The page that receives every result; it is fixed for the model's lifetime.
     */
    private final IWeatherView view;

    public WeatherModel(IWeatherView view) {
        this.view = view;
    }

    @Override
    public void getWeather(String url, Context context, DataRequestUtil dataRequestUtil) {
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A null bean means the answer could not be parsed, so it counts as a failure.
                WeatherStye1Bean bean = WeatherJsonUtil.getWeatherStyle1Bean(response);
                if (bean == null) {
                    view.onWeatherFail(response);
                } else {
                    view.onWeatherSuccess(bean);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.onWeatherFail(error);
            }
        });
    }

    @Override
    public void getNewsBeanList(String url, DataRequestUtil dataRequestUtil, final Context context, final FinalDb fdb) {
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(context, response)) {
                    // The parsed news is copied into a new ArrayList before the page receives it.
                    view.onNewsSuccess(new ArrayList<NewsBean>(WeatherJsonUtil.getNewsBeanList(fdb, response, 0)));
                } else {
                    view.onNewsFail(response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.onNewsFail(error);
            }
        });
    }

    @Override
    public void getConstellation(String url, final Context context, DataRequestUtil dataRequestUtil) {
        dataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid answer becomes null, so it joins the empty-list case below.
                List<HoroscopeBean> list = ValidateHelper.isValidData(context, response)
                        ? HoroscopeJsonUtil.getHoroscopeList(response) : null;
                if (list == null || list.isEmpty()) {
                    view.onConstellationFail(response);
                    return;
                }
                // Only the first horoscope is used, and only its name and three fields are copied
                // into the bean the page shows.
                HoroscopeBean horoscope = list.get(0);
                WeatherConsBean bean = new WeatherConsBean();
                bean.setName(horoscope.getName());
                bean.setZhgs(horoscope.getZhgs());
                bean.setXyys(horoscope.getXyys());
                bean.setXysz(horoscope.getXysz());
                view.onConstellationSuccess(bean);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.onConstellationFail(error);
            }
        });
    }
}
