package com.zenbefen.android.factory.bean;

/**
 * A news item of a list: title, source, picture and publish time (seconds); in a mixed list a slide
 * (isSlide) or a module icon (isModule) of the list's header.
 */
public class NewsBean extends ItemBaseBean {
    private String source;
    /**
     * Kept as the raw text it was set with; it may be null, so any numeric use needs a guarded
     * parse.
     */
    private String publish_time_stamp;
    private boolean isSlide;
    /**
     * Both flags start false, and nothing here stops both being true at once.
     */
    private boolean isModule;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public boolean isSlide() {
        return isSlide;
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public boolean isModule() {
        return isModule;
    }

    public void setModule(boolean module) {
        isModule = module;
    }
}
