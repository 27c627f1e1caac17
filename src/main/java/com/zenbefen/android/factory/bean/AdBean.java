/*
 * Plain holder of four strings with getters and setters and no logic. Every field is null until
 * set, and because it is Serializable it can travel in an Intent or Bundle extra.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An advert shown with a channel: its picture and the link it opens.
 */
public class AdBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String link;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
