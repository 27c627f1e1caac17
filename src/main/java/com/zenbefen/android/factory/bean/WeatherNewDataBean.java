/*
 * Carries one city's weather snapshot as a mutable Serializable bean. It holds identity, city,
 * share and update fields, a group of now_ values, one WeatherNewIndexBean plus a list of them,
 * two WeatherDayBean lists, audio_ fields, and title, brief, source and picture fields. Every
 * field is private and paired with a plain getter and setter that store and return the value as
 * given, with no checks or conversions. Fields that are never set stay null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is declared directly here. Writing an instance out succeeds only if the ImageData,
 * WeatherDayBean and WeatherNewIndexBean objects and the list objects held at that moment are
 * serializable too; otherwise Java throws NotSerializableException.
 */
public class WeatherNewDataBean implements Serializable {
    private String id;
    private String city_name;
    private String share_url;
    /**
     * ImageData rather than a String, as with nowICon and indexPic, so image fields are nested
     * objects that may be null.
     */
    private ImageData background;
    /**
     * update_timestamp and update_time are set independently; nothing here keeps the two
     * consistent.
     */
    private String update_timestamp;
    private String update_time;
    private ImageData nowICon;
    private String nowTxt;

    /**
     * All now_ readings are kept as Strings, so no parsing or units are applied here. A caller
     * that needs numbers must parse them and handle null or non-numeric text.
     */
    private String now_fl;
    private String now_hum;
    private String now_pcpn;
    private String now_pres;
    private String now_tmp;
    private String now_vis;
    private String now_deg;
    private String now_dir;
    private String now_sc;
    private String now_spd;
    /**
     * A single WeatherNewIndexBean, while lifeIndexBean below holds a list of the same type.
     */
    private WeatherNewIndexBean aqiIndexBean;

    /**
     * hourlyBean and dailyBean share the WeatherDayBean element type, so only the field an entry
     * sits in tells its granularity. Both stay null, not empty, until set.
     */
    private List<WeatherDayBean> hourlyBean;
    private List<WeatherDayBean> dailyBean;
    private List<WeatherNewIndexBean> lifeIndexBean;

    /**
     * The audio_ fields are independent Strings; setting one does not set the others.
     */
    private String audio_id;
    private String audio_cityId;
    private String audio_name;
    private String audio_eng_name;
    private String audio_content;
    private String audio_icon;
    private String title;
    private String brief;
    private String source;
    private ImageData indexPic;
    /**
     * adId is a plain String with no link to any ad object held in this bean.
     */
    private String adId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public ImageData getBackground() {
        return background;
    }

    public void setBackground(ImageData background) {
        this.background = background;
    }

    public String getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(String update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public ImageData getNowICon() {
        return nowICon;
    }

    public void setNowICon(ImageData nowICon) {
        this.nowICon = nowICon;
    }

    public String getNowTxt() {
        return nowTxt;
    }

    public void setNowTxt(String nowTxt) {
        this.nowTxt = nowTxt;
    }

    public String getNow_fl() {
        return now_fl;
    }

    public void setNow_fl(String now_fl) {
        this.now_fl = now_fl;
    }

    public String getNow_hum() {
        return now_hum;
    }

    public void setNow_hum(String now_hum) {
        this.now_hum = now_hum;
    }

    public String getNow_pcpn() {
        return now_pcpn;
    }

    public void setNow_pcpn(String now_pcpn) {
        this.now_pcpn = now_pcpn;
    }

    public String getNow_pres() {
        return now_pres;
    }

    public void setNow_pres(String now_pres) {
        this.now_pres = now_pres;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public String getNow_vis() {
        return now_vis;
    }

    public void setNow_vis(String now_vis) {
        this.now_vis = now_vis;
    }

    public String getNow_deg() {
        return now_deg;
    }

    public void setNow_deg(String now_deg) {
        this.now_deg = now_deg;
    }

    public String getNow_dir() {
        return now_dir;
    }

    public void setNow_dir(String now_dir) {
        this.now_dir = now_dir;
    }

    public String getNow_sc() {
        return now_sc;
    }

    public void setNow_sc(String now_sc) {
        this.now_sc = now_sc;
    }

    public String getNow_spd() {
        return now_spd;
    }

    public void setNow_spd(String now_spd) {
        this.now_spd = now_spd;
    }

    public List<WeatherDayBean> getHourlyBean() {
        return hourlyBean;
    }

    /**
     * Stores the caller's list by reference, so later changes to it are visible through
     * getHourlyBean; the same holds for the other list setters.
     */
    public void setHourlyBean(List<WeatherDayBean> hourlyBean) {
        this.hourlyBean = hourlyBean;
    }

    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    public WeatherNewIndexBean getAqiIndexBean() {
        return aqiIndexBean;
    }

    public void setAqiIndexBean(WeatherNewIndexBean aqiIndexBean) {
        this.aqiIndexBean = aqiIndexBean;
    }

    public List<WeatherNewIndexBean> getLifeIndexBean() {
        return lifeIndexBean;
    }

    public void setLifeIndexBean(List<WeatherNewIndexBean> lifeIndexBean) {
        this.lifeIndexBean = lifeIndexBean;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getAudio_cityId() {
        return audio_cityId;
    }

    public void setAudio_cityId(String audio_cityId) {
        this.audio_cityId = audio_cityId;
    }

    public String getAudio_name() {
        return audio_name;
    }

    public void setAudio_name(String audio_name) {
        this.audio_name = audio_name;
    }

    public String getAudio_eng_name() {
        return audio_eng_name;
    }

    public void setAudio_eng_name(String audio_eng_name) {
        this.audio_eng_name = audio_eng_name;
    }

    public String getAudio_content() {
        return audio_content;
    }

    public void setAudio_content(String audio_content) {
        this.audio_content = audio_content;
    }

    public String getAudio_icon() {
        return audio_icon;
    }

    public void setAudio_icon(String audio_icon) {
        this.audio_icon = audio_icon;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
