package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;
import android.util.Log;
import java.util.Map;

/**
 * Statistics of the user's actions for the statistics services; with none of them in this app,
 * the actions go to the log.
 */
public class ThirdStatisticsUtil {
    /**
     * The context is not used; the action only goes to the log through LogUtil.
     */
    public static void onNormalAction(Context context, String name, String preAction, String id, String type, String action) {
        LogUtil.d("statistics " + type + " " + action + ": " + name + " (" + id + ") " + preAction);
    }
    /**
     * Used only by onVideoClickAction.
     */
    private static final String TAG = "ThirdStatistics";

    /** A played video: the fields that SpotUtil.getThirdStaticBean gathers. */
    public static void onVideoClickAction(Context context, Map<String, String> bean) {
        // The map prints through its toString; a null map logs as "null".
        Log.d(TAG, "video " + bean);
    }
}
