package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture by its URL.
 */
public class ImageData implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
