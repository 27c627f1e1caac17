/*
 * Holds five text values of a slide with plain getters and setters; each is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A slide of a special topic's slider: its title, picture (content) and where it leads.
 */
public class Summary {
    /**
     * The id is text, so matching slides by it is a string comparison.
     */
    private String id;
    private String title;
    private String content;
    private String moduleId;
    /**
     * moduleId and outLink are separate fields, and nothing here says which one wins when both are
     * set; the caller decides.
     */
    private String outLink;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }
}
