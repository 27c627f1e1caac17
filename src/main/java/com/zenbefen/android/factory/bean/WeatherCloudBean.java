/*
 * Holds a city's current temperature and icon and a list of WeatherCloudDayBean for the days
 * ahead, with plain getters and setters.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The cloud weather service's weather of a city: now and the days ahead.
 */
public class WeatherCloudBean {
    private String city_name;
    private String now_tmp;
    /**
     * The field, getter and setter all spell it nowICon, so keep them matched when renaming.
     */
    private ImageData nowICon;
    /**
     * Stored by reference and may be null; its order is whatever the setter was given, and nothing
     * here sorts it by day.
     */
    private List<WeatherCloudDayBean> dailyBean;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public ImageData getNowICon() {
        return nowICon;
    }

    public void setNowICon(ImageData nowICon) {
        this.nowICon = nowICon;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
