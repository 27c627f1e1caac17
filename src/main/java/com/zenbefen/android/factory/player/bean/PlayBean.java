/*
 * Holds the description of one stream to hand to a player, with no checks, so any field may be
 * null and live is false until set; being Serializable, it can be put in an Intent or Bundle as an
 * extra.
 */
package com.zenbefen.android.factory.player.bean;

import java.io.Serializable;

/**
 * A stream to play: its URL, title, camera angle label and whether it is live.
 */
public class PlayBean implements Serializable {
    private String id;
    private String m3u8;
    private String title;
    private String angle;
    private boolean live;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
