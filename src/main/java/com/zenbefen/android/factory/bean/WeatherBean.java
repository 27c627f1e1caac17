/*
 * Holds a city's weather as three text values and a list of picture address strings.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The weather of a city: the day's temperature range, words and pictures.
 */
public class WeatherBean {
    private String city_name;
    /**
     * The range is one ready-made string, not two numbers, so it is shown as given and can't be
     * compared without parsing.
     */
    private String temp_range;
    private String weather_brief;
    private List<String> image_url_list;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public void setTemp_range(String temp_range) {
        this.temp_range = temp_range;
    }

    public String getWeather_brief() {
        return weather_brief;
    }

    public void setWeather_brief(String weather_brief) {
        this.weather_brief = weather_brief;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }

    /**
     * Keeps the given list itself; it may be null or empty, and callers that show the pictures
     * must allow for both.
     */
    public void setImage_url_list(List<String> image_url_list) {
        this.image_url_list = image_url_list;
    }
}
