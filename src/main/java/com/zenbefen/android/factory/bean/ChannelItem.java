/*
 * Plain holder of a channel entry with no logic: two int fields and two strings, each read and set
 * directly.
 */
package com.zenbefen.android.factory.bean;

/**
 * A module the user has put among their channels.
 */
public class ChannelItem {
    private int id;
    private String module_id;
    private String name;
    /**
     * 0 until set; nothing here keeps orderId values unique or in sequence, so ordering is up to
     * whoever sets them.
     */
    private int orderId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
