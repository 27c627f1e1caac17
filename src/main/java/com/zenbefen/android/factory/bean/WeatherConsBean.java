/*
 * Holds an int id, a time and four text values of one sign's fortune, with plain getters and
 * setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A sign's fortune as the style-1 page shows it, with the id and day it was asked for.
 */
public class WeatherConsBean {
    /**
     * An int that reads 0 until set.
     */
    private int id;
    /**
     * The day as text, so matching a stored entry to a day is a string comparison, and both sides
     * must use the same format.
     */
    private String time;
    private String name;
    /**
     * zhgs, xyys and xysz are held as the given text; this class reads no meaning into them.
     */
    private String zhgs;
    private String xyys;
    private String xysz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhgs() {
        return zhgs;
    }

    public void setZhgs(String zhgs) {
        this.zhgs = zhgs;
    }

    public String getXyys() {
        return xyys;
    }

    public void setXyys(String xyys) {
        this.xyys = xyys;
    }

    public String getXysz() {
        return xysz;
    }

    public void setXysz(String xysz) {
        this.xysz = xysz;
    }
}
