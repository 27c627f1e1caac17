package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One rate of a channel's stream: its name (e.g. 标清) and its URL.
 */
public class VideoRateBean implements Serializable {
    /**
     * Both stay null until set. Any new field must be serializable, or writing the bean fails.
     */
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
