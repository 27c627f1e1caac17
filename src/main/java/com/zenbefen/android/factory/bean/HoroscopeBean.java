/*
 * Holds one sign's daily reading as ten String fields with plain getters and setters. No method
 * checks, parses or converts a value, so the ratings stay text and a caller must parse and
 * range-check them itself. Nothing is set on construction, so every getter returns null until its
 * setter has run.
 */
package com.zenbefen.android.factory.bean;

/**
 * A sign's fortune for the day: star ratings (0-5) for overall, love, work and money, and texts.
 */
public class HoroscopeBean {
    /**
     * Name of the sign as free text; no list of allowed names is enforced here.
     */
    private String name;
    /**
     * These nine fields are stored exactly as given, with no defaults, so a view must handle null
     * before it shows or parses one.
     */
    private String zhys;
    private String aqys;
    private String gzzk;
    private String lctz;
    private String zhgs;
    private String jkzs;
    private String xyys;
    private String xysz;
    private String spxz;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhys() {
        return zhys;
    }

    public void setZhys(String zhys) {
        this.zhys = zhys;
    }

    public String getAqys() {
        return aqys;
    }

    public void setAqys(String aqys) {
        this.aqys = aqys;
    }

    public String getGzzk() {
        return gzzk;
    }

    public void setGzzk(String gzzk) {
        this.gzzk = gzzk;
    }

    public String getLctz() {
        return lctz;
    }

    public void setLctz(String lctz) {
        this.lctz = lctz;
    }

    public String getZhgs() {
        return zhgs;
    }

    public void setZhgs(String zhgs) {
        this.zhgs = zhgs;
    }

    public String getJkzs() {
        return jkzs;
    }

    public void setJkzs(String jkzs) {
        this.jkzs = jkzs;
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

    public String getSpxz() {
        return spxz;
    }

    public void setSpxz(String spxz) {
        this.spxz = spxz;
    }
}
