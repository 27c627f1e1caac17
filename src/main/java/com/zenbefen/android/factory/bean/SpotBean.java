/*
 * Holds one spot for both the lists and the detail screen. Most fields are text; time_status is an
 * int, enable a boolean, the two pictures ImageData objects, and the live infos a list kept by
 * reference. Unlike ImageData, SpotBean is not Serializable, so it cannot go into a Bundle whole.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A spot (live topic) of the lists and the detail screen; time_status 0 notice, 1 live, 2 recording.
 */
public class SpotBean {
    private String id;
    private String title;
    private String brief;
    /**
     * clickCount is text; parse it before doing any arithmetic.
     */
    private String clickCount;
    /**
     * start_time, start_time_show and end_time are separate strings, and nothing here derives the
     * shown form from start_time.
     */
    private String start_time;
    private String start_time_show;
    private String end_time;
    private String style;
    private String status;
    /**
     * The is_* fields are text flags, so compare them with equals and treat null as unset.
     */
    private String is_device;
    private String is_comment;
    private String is_reward;
    private String share_url;
    private String content_url;
    /**
     * thread_id, sid and topic_prefix are stored as given and set independently.
     */
    private String thread_id;
    private String tuwenol_manage;
    private String sid;
    private String topic_prefix;
    private String username;
    /**
     * time_status defaults to 0, so a bean whose status was never set reads as a notice. Values
     * other than 0, 1 and 2 are not rejected here.
     */
    private int time_status;
    /**
     * enable defaults to false until set.
     */
    private boolean enable;
    /**
     * Both pictures are null until set, so check the ImageData itself before calling getUrl.
     */
    private ImageData indexPic;
    private ImageData avatar;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so changes on
     * either side are shared.
     */
    private ArrayList<SpotLiveInfo> spot_live_infos;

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

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time_show() {
        return start_time_show;
    }

    public void setStart_time_show(String start_time_show) {
        this.start_time_show = start_time_show;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_device() {
        return is_device;
    }

    public void setIs_device(String is_device) {
        this.is_device = is_device;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }
}
