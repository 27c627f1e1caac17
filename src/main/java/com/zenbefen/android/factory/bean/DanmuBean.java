package com.zenbefen.android.factory.bean;

/**
 * A danmu a viewer sends: its text and the player time (ms) it belongs to.
 */
public class DanmuBean {
    private String content;
    /**
     * time is in player milliseconds, held as text. For example, 90 seconds into playback is
     * "90000".
     */
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
