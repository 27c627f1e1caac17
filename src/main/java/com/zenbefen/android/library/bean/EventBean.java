package com.zenbefen.android.library.bean;

/**
 * An event on the app's bus: the module sign that sent it, what happened and its data.
 */
public class EventBean {
    /**
     * isEvent matches on sign and action. object is the payload and the receiver casts it.
     */
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
