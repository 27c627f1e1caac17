package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What every content item carries besides its own fields: the values that a share of it sends (the
 * answer's "share" object: title, content, content_url), which take the place of the screen's own.
 */
@SuppressWarnings("serial")
public class BaseBean implements Serializable {
    /**
     * The field is typed as a HashMap, which is Serializable, so the bean stays serializable. It
     * starts empty rather than null.
     */
    private HashMap<String, String> shareMap = new HashMap<>();

    /**
     * Returns the live map, so putting entries through it changes this bean.
     */
    public Map<String, String> getShareMap() {
        return shareMap;
    }

    /**
     * Copies the given map, so later changes to the caller's map don't reach this one. A null map
     * throws NullPointerException.
     */
    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = new HashMap<>(shareMap);
    }
}
