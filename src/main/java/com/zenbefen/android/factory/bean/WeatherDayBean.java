/*
 * Holds one forecast entry as plain strings plus an icon object. Each field has its own getter and
 * setter, and none of them check or convert the value, so the temperatures and date stay text
 * exactly as they were set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One day (or hour) of a forecast.
 */
public class WeatherDayBean implements Serializable {
    private String date;
    private String txt;
    private String tmpMax;
    private String tmpMin;
    /**
     * The day icon is an ImageData object, not a URL string, and it stays null until setIcon_d is
     * called.
     */
    private ImageData icon_d;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public ImageData getIcon_d() {
        return icon_d;
    }

    public void setIcon_d(ImageData icon_d) {
        this.icon_d = icon_d;
    }
}
