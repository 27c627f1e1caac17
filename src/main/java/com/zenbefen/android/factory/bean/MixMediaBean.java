/*
 * Holds one live channel row as eight Strings with plain accessors. Nothing here parses the times
 * or checks the flags.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live channel of the mix media list: the programme on air, its start and the next one's (HH:mm).
 */
public class MixMediaBean {
    private String id;
    private String name;
    private String logo;
    private String program;
    /**
     * To get how long the current programme runs, parse both times, e.g. time "19:30" and nexttime
     * "20:00" give 30 minutes. A nexttime earlier than time, as with "23:30" then "00:30", crosses
     * midnight and needs a day added.
     */
    private String time;
    private String nexttime;
    /**
     * audio_only is text, not a boolean, so compare it as a String.
     */
    private String audio_only;
    /**
     * outlink is null when none was set.
     */
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
