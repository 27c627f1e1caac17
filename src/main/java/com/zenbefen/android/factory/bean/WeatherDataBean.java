package com.zenbefen.android.factory.bean;

/**
 * A tile of the city grid: the city and its temperature text.
 */
public class WeatherDataBean {
    private String city_name;
    /**
     * Display text, not a number; parse it before comparing two tiles.
     */
    private String temperature;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
