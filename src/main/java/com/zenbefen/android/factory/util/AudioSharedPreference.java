package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last audio listened to ("audiostaue": fid, vod_play_id, vod_play_name, positions), which
 * AudioService keeps and the audio list offers to continue.
 */
public class AudioSharedPreference {
    public static final String NAME = "audiostaue";
    private final SharedPreferences preferences;

    private AudioSharedPreference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static AudioSharedPreference getInstance(Context context) {
        // Each call makes a new wrapper over the same named preferences. The application context
        // keeps no activity alive.
        return new AudioSharedPreference(context.getApplicationContext());
    }

    public void clear() {
        // apply writes in the background, but readers in this process see the cleared values at
        // once.
        preferences.edit().clear().apply();
    }
}
