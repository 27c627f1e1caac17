/*
 * Plain holder of thirteen string fields with getters and setters and no logic; each getter
 * returns exactly what its setter received, or null if never set. It does not implement
 * Serializable, so as it stands it can't travel in an Intent or Bundle as a Serializable extra.
 */
package com.zenbefen.android.factory.bean;

/**
 * A favourite, kept in the local store.
 */
public class FavorBean {
    /**
     * app_uniqueid, mod_uniqueid, content_id and module_id are four independent strings; nothing
     * here checks that they agree or builds one from another.
     */
    private String app_uniqueid;
    private String mod_uniqueid;
    private String content_id;
    private String module_id;
    private String title;
    private String brief;
    /**
     * One picture string only; an item with several pictures keeps just the one set here.
     */
    private String pic1;
    private String content_url;
    private String user_name;
    private String source;
    /**
     * Both times and the duration are text, so sorting or displaying them needs a parse that
     * handles null or malformed values.
     */
    private String create_time;
    private String file_duration;
    private String save_time;

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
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

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFile_duration() {
        return file_duration;
    }

    public void setFile_duration(String file_duration) {
        this.file_duration = file_duration;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
