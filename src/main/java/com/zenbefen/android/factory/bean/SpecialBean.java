/*
 * Holds one special topic as five Strings with plain accessors. Any of them is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A special topic: its title, brief, theme picture and page link.
 */
public class SpecialBean {
    private String id;
    private String title;
    private String brief;
    private String imgUrl;
    /**
     * content_url is passed on as given; nothing here checks that it is a well-formed address.
     */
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

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
