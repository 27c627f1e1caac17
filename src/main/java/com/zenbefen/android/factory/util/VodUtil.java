package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;

import java.util.HashMap;

/**
 * Helpers of the vod screens: a programme's extras for its screen, and its statistics (page
 * views and seconds played), sent to the server's "cloud_statistics" request where the config
 * names one.
 */
public class VodUtil {

    /** The extras a programme's screen reads: its id and the programme. */
    public static Bundle getBundle(VodBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putSerializable("vod_bean", bean);
        return bundle;
    }

    /**
     * Null for a null programme. The title is the name, or the title only where the name is null;
     * an empty name is kept.
     */
    public static CloudStatisticsShareBean getCloudBean(VodBean bean) {
        if (bean == null) {
            return null;
        }
        CloudStatisticsShareBean cloud = new CloudStatisticsShareBean();
        cloud.setId(bean.getId());
        cloud.setTitle(bean.getName() != null ? bean.getName() : bean.getTitle());
        cloud.setModule_id(bean.getModule_id());
        cloud.setColumn_id(bean.getColumn_id());
        return cloud;
    }

    /**
     * Reports a page view, with no duration.
     */
    public static void vodPageFinished(Context context, CloudStatisticsShareBean bean) {
        send(context, bean, "page", null);
    }

    /**
     * Reports play time; the seconds are sent as "duration".
     */
    public static void onVodStatisticAction(Context context, CloudStatisticsShareBean bean, String seconds) {
        send(context, bean, "play", seconds);
    }

    private static void send(Context context, CloudStatisticsShareBean bean, String action, String seconds) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloud_statistics");
        // Nothing is sent for a null bean, or when the config has no cloud_statistics URL.
        if (bean == null || Util.isEmpty(url)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_id", bean.getId());
        params.put("title", bean.getTitle());
        params.put("action", action);
        if (seconds != null) {
            params.put("duration", seconds);
        }
        DataRequestUtil.getInstance(context).post(url, null, null, params);
    }
}
