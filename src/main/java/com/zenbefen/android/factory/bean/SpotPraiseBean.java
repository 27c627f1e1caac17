/*
 * Holds an int id and three text values with plain getters and setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A like that this member gave a chat message, kept on the device.
 */
public class SpotPraiseBean {
    /**
     * An int, so it reads 0 when never set, while the text fields start as null.
     */
    private int id;
    private String sign;
    /**
     * The comment's id as text; matching it against a message's id is a string comparison made
     * elsewhere.
     */
    private String comment_id;
    private String user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
