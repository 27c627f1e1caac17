/*
 * Holds a vote's settings, media links and options as plain serializable state, with one getter
 * and setter per field and no logic between them. The option limits and total are int and default
 * to 0, while the rest are strings or lists that default to null. Nothing checks that min_option
 * stays at or below max_option, or that total matches the options list. Options are held as a list
 * of VoteOptionsBean objects, and every list is stored and returned by reference.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, the runtime derives one from the class shape, so any change
 * to the fields changes that identifier and older serialized data no longer reads back.
 * Serialization also needs the concrete List instances and VoteOptionsBean to be serializable.
 */
public class VoteBean implements Serializable {

    private String id;
    private String title;
    private String describes;
    private String optionType;
    /**
     * Kept as text even though total is an int, and the two are set separately with nothing tying
     * them together.
     */
    private String preson_count;
    private String create_time;
    /**
     * Both limits default to 0 on a fresh bean and accept any int, including negatives, since the
     * setters store the value as given.
     */
    private int min_option;
    private int max_option;
    /**
     * isUserLogin and isLogin are two separate string flags, and neither is derived from or
     * checked against the other.
     */
    private String isUserLogin;
    /**
     * Set independently of verify_type, so a caller reading one should not assume the other is
     * set.
     */
    private String isVerifyCode;
    private int total;
    /**
     * picArr and p_picArr are distinct lists, each stored by reference and null until set.
     */
    private List<String> picArr;
    private String isLogin;

    private String videoUrl;
    private String audioUrl;
    private String videoImg;

    /**
     * The p_-prefixed fields are independent of the unprefixed ones, so p_id and id, or p_title
     * and title, can hold different values.
     */
    private String p_id;
    private String p_imgInfo;
    private String p_title;
    private String p_brief;
    private String p_content_fromid;
    private String p_module;
    private List<String> p_picArr;
    private List<VoteOptionsBean> optionsBean;


    private String duration;
    /**
     * A string flag, so callers compare its text, and null means the value was never supplied.
     */
    private String is_next_page;
    /**
     * status_flag and status_text are stored separately, and nothing keeps the text consistent
     * with the flag.
     */
    private String status_flag;
    private String indexPic;
    private String verify_type;//验证码验证方式
    private String picUrl;
    private String copywriting_credit;
    private String status_text;
    /**
     * content_url and url are two separate fields, and neither falls back to the other.
     */
    private String content_url;
    private String url;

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

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getPreson_count() {
        return preson_count;
    }

    public void setPreson_count(String preson_count) {
        this.preson_count = preson_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getMin_option() {
        return min_option;
    }

    public void setMin_option(int min_option) {
        this.min_option = min_option;
    }

    public int getMax_option() {
        return max_option;
    }

    public void setMax_option(int max_option) {
        this.max_option = max_option;
    }

    public String getIsUserLogin() {
        return isUserLogin;
    }

    public void setIsUserLogin(String isUserLogin) {
        this.isUserLogin = isUserLogin;
    }

    public String getIsVerifyCode() {
        return isVerifyCode;
    }

    public void setIsVerifyCode(String isVerifyCode) {
        this.isVerifyCode = isVerifyCode;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stores the count as given, with no check against optionsBean size or preson_count.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_imgInfo() {
        return p_imgInfo;
    }

    public void setP_imgInfo(String p_imgInfo) {
        this.p_imgInfo = p_imgInfo;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getP_brief() {
        return p_brief;
    }

    public void setP_brief(String p_brief) {
        this.p_brief = p_brief;
    }

    public String getP_content_fromid() {
        return p_content_fromid;
    }

    public void setP_content_fromid(String p_content_fromid) {
        this.p_content_fromid = p_content_fromid;
    }

    public String getP_module() {
        return p_module;
    }

    public void setP_module(String p_module) {
        this.p_module = p_module;
    }

    public List<String> getP_picArr() {
        return p_picArr;
    }

    public void setP_picArr(List<String> p_picArr) {
        this.p_picArr = p_picArr;
    }

    public List<VoteOptionsBean> getOptionsBean() {
        return optionsBean;
    }

    /**
     * Keeps the caller's list itself, so edits to it after this call, or through getOptionsBean,
     * change the vote's options.
     */
    public void setOptionsBean(List<VoteOptionsBean> optionsBean) {
        this.optionsBean = optionsBean;
    }

    public String getIs_next_page() {
        return is_next_page;
    }

    public void setIs_next_page(String is_next_page) {
        this.is_next_page = is_next_page;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public void setStatus_flag(String status_flag) {
        this.status_flag = status_flag;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
