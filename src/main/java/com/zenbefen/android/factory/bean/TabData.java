package com.zenbefen.android.factory.bean;

/**
 * One tab of a paged list: its title and what it stands for (a TagBean, or a plain value).
 */
public class TabData {
    private String title;
    /**
     * Typed Object, so a reader checks instanceof TagBean before casting; a plain value fails that
     * check.
     */
    private Object tag;

    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
