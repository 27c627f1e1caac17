package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

/**
 * Statistics of the user's actions for the statistics services; with none of them in this app,
 * the actions go to the log.
 */
public class ThirdStatisticsUtil {
    public static void onNormalAction(Context context, String name, String preAction, String id, String type, String action) {
        LogUtil.d("statistics " + type + " " + action + ": " + name + " (" + id + ") " + preAction);
    }
}
