/*
 * Plain holder of seven string fields with getters and setters and no logic. It is not
 * Serializable, and every field is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment: who wrote it, when (seconds), the text and its likes.
 */
public class CommentBean {
    private String id;
    /**
     * userName and nickName are both kept; which one to show is left to the caller, and either may
     * be null.
     */
    private String userName;
    private String nickName;
    private String avatar;
    /**
     * Held as text, so showing a date from it means parsing it first and handling null or
     * non-numeric values.
     */
    private String pubTime;
    private String content;
    private String zan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
