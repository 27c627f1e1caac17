/*
 * Holds one slide as text fields plus the ad flag, and is Serializable so it can be passed in a
 * Bundle or inside ModHarvestDetailBean. Nothing here checks that the link fields agree with each
 * other.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One page of a slider: its picture, title and where it leads.
 */
public class SliderDataBean implements Serializable {
    private String id;
    private String title;
    private String brief;
    private String imgUrl;
    private String module_id;
    private String outlink;
    /**
     * content_id is kept apart from id and set independently, so read the one your code needs.
     */
    private String content_id;
    private String content_fromid;
    /**
     * publish_time is stored as given and not parsed here.
     */
    private String publish_time;
    /**
     * is_live is text, so compare it with equals and treat null as unset.
     */
    private String is_live;
    /**
     * The boolean is read with isAd and written with setAd, which do not follow the field's name;
     * code that reflects on property names will see "ad". It defaults to false.
     */
    private boolean isAd;
    /**
     * ad_id and clktracker are plain text that is stored as given, with no checks.
     */
    private String ad_id;
    private String clktracker;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }
}
