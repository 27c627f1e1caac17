/*
 * Describes one programme of a channel's schedule and is Serializable, so it can be passed in a
 * Bundle. Every field but the stream list is a String, so times, the length and the state flags
 * must be parsed or compared as text by the caller.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A programme of a channel's day: theme, date, start (HH:mm), length (ms) and its stream; display "0" is not
 * yet shown, display and zhi_play "1" is on air now.
 */
public class LiveProgramBean implements Serializable {
    private String id;
    private String theme;
    private String dates;
    /**
     * start_time and stime are separate fields that are set independently; nothing here derives
     * one from the other.
     */
    private String start_time;
    private String stime;
    /**
     * display and zhi_play are text flags. Test them with "1".equals(display) rather than ==, and
     * a null flag then matches no state.
     */
    private String display;
    private String zhi_play;
    private String m3u8;
    /**
     * duration is milliseconds as text, e.g. "1800000" is 30 minutes; parse it to a long before
     * doing any arithmetic.
     */
    private String duration;
    /**
     * The setter keeps the caller's list, not a copy. Because the class is Serializable, every
     * element must be Serializable too, or writing the bean fails with NotSerializableException.
     */
    private ArrayList<VideoRateBean> channel_stream;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
