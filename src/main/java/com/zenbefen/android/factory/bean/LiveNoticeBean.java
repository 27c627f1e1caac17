/*
 * Holds one channel notice as four Strings with plain accessors.
 */
package com.zenbefen.android.factory.bean;

/**
 * A notice of a channel: its title, text and time (seconds).
 */
public class LiveNoticeBean {
    private String id;
    private String title;
    private String content;
    /**
     * The seconds arrive as text. Parse them to a long and multiply by 1000 before building a
     * java.util.Date, e.g. "1500000000" becomes 1500000000000 ms.
     */
    private String pubTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }
}
