/*
 * Gathers what the style-1 weather view needs for one city. That is the current conditions as
 * strings, a background image, the drsg_brf and drsg_txt pair, an air-quality index object and a
 * list of day entries. It only keeps the references passed to its setters. Unlike the two bean
 * types it contains, it does not implement Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A city's weather as the style-1 page shows it.
 */
public class WeatherStye1Bean {
    private String city_name;
    private String nowTxt;
    private String now_tmp;
    private String now_sc;
    private ImageData background;
    private String drsg_brf;
    private String drsg_txt;
    /**
     * The air-quality reading is kept as a WeatherNewIndexBean, while the drsg pair above is
     * stored as separate strings rather than in a second index bean.
     */
    private WeatherNewIndexBean aqiIndexBean;
    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show through getDailyBean. The field stays null until the setter is called.
     */
    private List<WeatherDayBean> dailyBean;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getNowTxt() {
        return nowTxt;
    }

    public void setNowTxt(String nowTxt) {
        this.nowTxt = nowTxt;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public String getNow_sc() {
        return now_sc;
    }

    public void setNow_sc(String now_sc) {
        this.now_sc = now_sc;
    }

    public ImageData getBackground() {
        return background;
    }

    public void setBackground(ImageData background) {
        this.background = background;
    }

    public String getDrsg_brf() {
        return drsg_brf;
    }

    public void setDrsg_brf(String drsg_brf) {
        this.drsg_brf = drsg_brf;
    }

    public String getDrsg_txt() {
        return drsg_txt;
    }

    public void setDrsg_txt(String drsg_txt) {
        this.drsg_txt = drsg_txt;
    }

    public WeatherNewIndexBean getAqiIndexBean() {
        return aqiIndexBean;
    }

    public void setAqiIndexBean(WeatherNewIndexBean aqiIndexBean) {
        this.aqiIndexBean = aqiIndexBean;
    }

    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
