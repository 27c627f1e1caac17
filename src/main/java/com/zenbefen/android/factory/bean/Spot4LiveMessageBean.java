/*
 * Holds one chat message of a live as nine Strings, and is Serializable so messages can be passed
 * in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A message of a live's chat.
 */
public class Spot4LiveMessageBean implements Serializable {
    private String id;
    private String user_id;
    private String user_name;
    private String avatar;
    private String content;
    /**
     * zan is text; parse it before any arithmetic.
     */
    private String zan;
    /**
     * reply_user_name and reply_content are set independently, so check both for null before
     * showing a reply part.
     */
    private String reply_user_name;
    private String reply_content;
    /**
     * create_time is stored as given and not parsed or formatted here.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
