package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What every content item carries besides its own fields: the values that a share of it sends.
 */
@SuppressWarnings("serial")
public class BaseBean implements Serializable {
    private HashMap<String, String> shareMap = new HashMap<>();

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = new HashMap<>(shareMap);
    }
}
