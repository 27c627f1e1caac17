package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

/**
 * Reports content events (CloudEvent) to the cloud statistics. This app is set up with no
 * statistics service, so the events go to the log.
 */
public class CloudStatisticsUtil {

    public static void sendContent(Context context, CloudStatisticsShareBean bean, String event) {
        // A null bean logs nothing; a null event or null field is printed as "null".
        if (bean != null) {
            Log.d("CloudStatistics", event + " " + bean.getModule_id() + " " + bean.getId() + " " + bean.getTitle());
        }
    }
}
