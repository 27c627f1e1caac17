package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Counts visits of a module's content. This app is set up with no statistics service, so the
 * visits go to the log.
 */
public class ModuleStatisticsUtil {

    public static void sendModuleEvent(Context context, String type, String id, String extra) {
        // The three parts are joined by single spaces; a null part prints as "null".
        Log.d("ModuleStatistics", type + " " + id + " " + extra);
    }
}
