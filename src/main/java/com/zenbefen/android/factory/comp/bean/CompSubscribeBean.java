/*
 * Holds one subscription account as strings: id, name, brief, cover image URL, current count and
 * subscribe flag. Nothing here parses or validates the values, so the flag stays text and is
 * compared with "1" rather than converted.
 */
package com.zenbefen.android.factory.comp.bean;

/**
 * A subscription account of the subscribe strip; is_subscribe "1" means subscribed.
 */
public class CompSubscribeBean {
    private String id;
    private String name;
    private String brief;
    private String indexpic;
    /**
     * A number kept as text, which must be parsed before any arithmetic or comparison.
     */
    private String current_num;
    private String is_subscribe;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
