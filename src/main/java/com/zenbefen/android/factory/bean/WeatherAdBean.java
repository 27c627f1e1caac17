package com.zenbefen.android.factory.bean;

/**
 * An ad of the weather page: its picture.
 */
public class WeatherAdBean {
    /**
     * Holds the ad's picture as text; null until set.
     */
    private String material;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
