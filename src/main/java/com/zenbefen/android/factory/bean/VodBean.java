/*
 * Holds a vod column or programme as twenty-one text values with plain getters and setters and no
 * logic. Because it is Serializable and every field is a String, the whole object can be written
 * and read by Java serialization; with no serialVersionUID declared, adding or removing a field
 * changes the computed one and makes copies written earlier fail to read. Any field may be null
 * when the server left it out.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A vod column or programme (video or audio) as the server sends it; times are seconds, duration ms.
 */
public class VodBean implements Serializable {
    private String id;
    /**
     * title and name are both kept; nothing here says which one to show or falls back from one to
     * the other.
     */
    private String title;
    private String name;
    private String brief;
    private String icon;
    private String indexpic;
    /**
     * outlink, linkurl and content_url are three separate addresses, and this class does not
     * choose among them.
     */
    private String outlink;
    private String linkurl;
    /**
     * A flag as text; deciding audio or video is a string comparison made by the caller, and a
     * null matches no set value.
     */
    private String is_audio;
    private String module_id;
    private String column_id;
    private String column_name;
    private String video;
    /**
     * Held as text with no unit enforced here; a caller must parse it before formatting it and
     * must handle null or a non-number.
     */
    private String duration;
    private String source;
    /**
     * The three time fields are text with no format enforced here; turning them into dates needs
     * parsing by the caller.
     */
    private String publish_time;
    private String content_update_time;
    private String create_time_stamp;
    /**
     * Counts held as text, so showing them needs no parsing but adding to them does; "12" plus 1
     * gives "121" by string concatenation, not 13.
     */
    private String comment_num;
    private String click_num;
    private String content_url;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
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

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
