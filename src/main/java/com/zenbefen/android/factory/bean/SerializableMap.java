/*
 * Wraps a String-to-String map so it can be put into a Bundle as one Serializable value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map that goes into a Bundle.
 */
@SuppressWarnings("serial")
public class SerializableMap implements Serializable {
    /**
     * The field is declared as HashMap, a Serializable type, rather than Map.
     */
    private HashMap<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        // Copies the input, so later edits to the caller's map do not leak in, and turns null into
        // an empty map. getMap returns the live field, though, so edits made through it change
        // this object.
        this.map = map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }
}
