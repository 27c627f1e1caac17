/*
 * Base of the list row beans; NewsBean extends it and adds a source, a timestamp and header flags.
 * Every field is a String or a list of Strings with plain accessors, so ids and times stay text
 * and are never parsed here. A row is only as complete as the setters that were called on it.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * What every row of a mixed news list has: its content, style (cssid), picture and where it leads.
 */
public class ItemBaseBean {
    private String id;
    private String title;
    private String brief;
    /**
     * cssid is not checked against any set of styles here, so a null or unknown value reaches
     * whatever code picks the layout.
     */
    private String cssid;
    private String module_id;
    private String column_id;
    private String content_fromid;
    /**
     * publish_time is kept as text; NewsBean adds publish_time_stamp beside it.
     */
    private String publish_time;
    private String imgUrl;
    /**
     * outlink is null whenever no link was set, so check it before opening anything.
     */
    private String outlink;
    /**
     * The setter keeps the caller's list itself and the getter returns that same list, so a change
     * made through either one is seen by both.
     */
    private List<String> child_datas;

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

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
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

    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }
}
