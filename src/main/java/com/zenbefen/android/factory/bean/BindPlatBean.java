package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A platform bound to the member's account: "sina", "weixin", "qq", "shouji" (mobile) or "email".
 */
public class BindPlatBean implements Serializable {
    /**
     * Stored as given; nothing here checks that the value is one of the listed names.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
