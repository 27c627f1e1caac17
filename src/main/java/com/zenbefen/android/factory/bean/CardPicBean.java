/*
 * Extends CustomAdBean, so besides its own nineteen fields each picture also carries the ad flag,
 * ids, texts and trackers, and is Serializable through that parent. It only stores values: every
 * getter returns what its setter was given, the strings start as null and the boolean as false.
 */
package com.zenbefen.android.factory.bean;

/**
 * A picture of a card row (its index picture or one of its child pictures), with where it leads.
 */
public class CardPicBean extends CustomAdBean {
    /**
     * Its own id and title sit beside the inherited ad_id and ad_title; setting one pair leaves
     * the other unchanged.
     */
    private String id;
    private String title;
    private String brief;
    private String url;
    private String outlink;
    /**
     * Width and height are text, so a caller that scales the picture must parse both first. For
     * example, fitting 640 by 360 to a screen width needs two numbers. It must also guard against
     * null or non-numeric text.
     */
    private String imgwidth;
    private String imgheight;
    private String duration;
    private String module_id;
    /**
     * Counts such as click_num and comment_num are strings too, so nothing here can add to them; a
     * new count is a new string passed to the setter.
     */
    private String click_num;
    private String lable_left_down;
    private String lable_right_up;
    /**
     * is_live and live_status are two independent strings; the class keeps no rule between them.
     */
    private String is_live;
    private String live_status;
    private String comment_num;
    private String subscribe_name;
    private String create_time;
    private String subscribe_logo;
    /**
     * Separate from the inherited isAD flag; both start false, so a picture counts as neither kind
     * until a setter says so.
     */
    private boolean isCDSPAd;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getLable_left_down() {
        return lable_left_down;
    }

    public void setLable_left_down(String lable_left_down) {
        this.lable_left_down = lable_left_down;
    }

    public String getLable_right_up() {
        return lable_right_up;
    }

    public void setLable_right_up(String lable_right_up) {
        this.lable_right_up = lable_right_up;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public boolean isCDSPAd() {
        return isCDSPAd;
    }

    public void setCDSPAd(boolean isCDSPAd) {
        this.isCDSPAd = isCDSPAd;
    }
}
