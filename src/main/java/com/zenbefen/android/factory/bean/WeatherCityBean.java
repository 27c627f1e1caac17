/*
 * Holds one saved city: an int id, its position and name, and its last temperature and icon as
 * text.
 */
package com.zenbefen.android.factory.bean;

/**
 * A saved city of the weather module (the local store's table), with its last temperature and icon.
 */
public class WeatherCityBean {
    /**
     * An int, so a city whose id was never set reads 0.
     */
    private int id;
    /**
     * Position is text, so ordering cities by it as strings puts "10" before "2"; numeric order
     * needs parsing.
     */
    private String position;
    private String city_name;
    private String city_temp;
    private String city_img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_temp() {
        return city_temp;
    }

    public void setCity_temp(String city_temp) {
        this.city_temp = city_temp;
    }

    public String getCity_img() {
        return city_img;
    }

    public void setCity_img(String city_img) {
        this.city_img = city_img;
    }
}
