package com.zenbefen.android.factory.bean;

/**
 * A column shortcut of a special topic: the column's name and, where it has one, its own link.
 */
public class SpecialFloatColumnBean {
    private String key;
    /**
     * Null when the column has no link of its own; key is then all a shortcut carries.
     */
    private String special_column_url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }
}
