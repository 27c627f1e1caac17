/*
 * Three strings with getters and setters and no logic: the list answer's body is kept as raw text
 * in data, and save_time is text too, so any age check must parse it.
 */
package com.zenbefen.android.factory.bean;

/**
 * A cached list answer, stored under the URL it came from.
 */
public class DBListBean {
    private String url;
    private String data;
    private String save_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
