package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Reports user actions to the third-party statistics service. This app is set up with none, so
 * the actions go to the log.
 */
public class ThirdStatisticsUtil {
    private static final String TAG = "ThirdStatistics";

    /** A played video: the fields that SpotUtil.getThirdStaticBean gathers. */
    public static void onVideoClickAction(Context context, Map<String, String> bean) {
        Log.d(TAG, "video " + bean);
    }

    public static void onNormalAction(Context context, String title, String preAction, String id, String type,
                                      String action) {
        Log.d(TAG, action + " " + type + " " + id + " " + title + " after " + preAction);
    }
}
