/*
 * Holds three address strings, one for each stream kind (hls, rtmp, flv), each null until set.
 * Nothing here picks among them, and any of them may be missing.
 */
package com.zenbefen.android.factory.bean;

/**
 * The stream addresses of a spot source.
 */
public class SpotPlayStreamBean {
    private String hls;
    private String rtmp;
    private String flv;

    public String getHls() {
        return hls;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public String getFlv() {
        return flv;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }
}
