/*
 * Plain holder of ten string fields with getters and setters and no logic, so each value is null
 * until set and nothing checks it. Unlike AdBean it does not implement Serializable, so as it
 * stands it can't go into an Intent or Bundle as a Serializable extra.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content the user has opened, kept for the browse history.
 */
public class BrowseHistoryBean {
    /**
     * content_id, id and content_fromid are three separate strings; nothing here ties them
     * together or keeps one in step with another.
     */
    private String content_id;
    private String id;
    private String content_fromid;
    private String imgUrl;
    private String outlink;
    private String module_id;
    private String title;
    /**
     * The times and the duration are held as text, so callers parse and format them and must
     * handle null or malformed values.
     */
    private String publish_time;
    private String duration;
    private String save_time;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
