/*
 * Holds one filter option of the sources list plus a client-side selected flag.
 */
package com.zenbefen.android.factory.bean;

/**
 * A filter option of the sources list: a district (id) or a sort order (order_field).
 */
public class ModHarvestSortBean {
    private String id;
    private String title;
    /**
     * order_field is passed on as given and may be null for a district option.
     */
    private String order_field;
    /**
     * selected defaults to false. Nothing here keeps only one option selected; the code that sets
     * the flag must clear the others.
     */
    private boolean selected;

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

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
