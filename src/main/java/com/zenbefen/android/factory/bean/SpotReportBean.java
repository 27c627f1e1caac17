/*
 * Holds four text values of a post with plain getters and setters and no logic.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live report (post) of a topic: who wrote it, when, and its text.
 */
public class SpotReportBean {
    private String id;
    private String content;
    private String username;
    /**
     * A time as text in whatever format was set; sorting posts by it needs parsing, because string
     * order matches time order only for fixed-width formats.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
