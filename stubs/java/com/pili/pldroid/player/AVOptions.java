/*
 * Stand-in for Pili's PLDroidPlayer SDK (com.pili.pldroid.player, 2.1 API), which no registry serves.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Integer options by key ("timeout", "live-streaming", "open-retry-times", ...). */
public class AVOptions {
    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String key, int value) {
        values.put(key, value);
    }

    public int getInteger(String key, int def) {
        Integer v = values.get(key);
        return v == null ? def : v;
    }
}
