/*
 * Serializable base of row beans such as CardPicBean, holding the ad flag, ids, texts and tracker
 * strings with no logic. A row is not an ad until setAD(true) is called, since the flag starts
 * false, and every string starts null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What a row that may be an ad carries: whether it is one, its id, link, texts and trackers.
 */
public class CustomAdBean implements Serializable {
    private boolean isAD;
    private String ad_id;
    /**
     * A second ad id beside ad_id; the two are set independently and nothing here picks one.
     */
    private String youdao_ad_id;
    private String ad_outlink;
    private String ad_title;
    private String ad_brief;
    /**
     * Each tracker is held as a single string; nothing here fires or validates it, so that work
     * lies with the caller.
     */
    private String imptracker;
    private String clktracker;

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getYoudao_ad_id() {
        return youdao_ad_id;
    }

    public void setYoudao_ad_id(String youdao_ad_id) {
        this.youdao_ad_id = youdao_ad_id;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_brief() {
        return ad_brief;
    }

    public void setAd_brief(String ad_brief) {
        this.ad_brief = ad_brief;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }
}
