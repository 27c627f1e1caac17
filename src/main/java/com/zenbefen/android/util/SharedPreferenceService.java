/*
 * Holds one wrapper over the private preference file "app_settings", opened through the
 * application context, with typed reads that return the default for an absent key and typed writes
 * that each apply their own edit.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final Context app;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        app = context.getApplicationContext();
        preferences = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        // A call from a different application context replaces the held wrapper.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public boolean get(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes the file in the background, so a following get
        // sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Reading a key stored as another type throws ClassCastException.
     */
    public int get(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long get(String key, long def) {
        return preferences.getLong(key, def);
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
