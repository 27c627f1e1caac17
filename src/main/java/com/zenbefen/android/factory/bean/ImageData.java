/*
 * Carries one picture's address and pixel size, and is Serializable so it can go into a Bundle
 * with the bean that holds it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture: its URL and size.
 */
public class ImageData implements Serializable {
    /**
     * url is public as well as having accessors, so code can set it directly and bypass the
     * setter.
     */
    public String url;
    /**
     * width and height are 0 until set, so guard against dividing by zero when computing an aspect
     * ratio.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
