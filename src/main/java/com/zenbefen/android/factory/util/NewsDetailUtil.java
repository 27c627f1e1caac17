package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.VodBean;

import java.util.HashMap;

/**
 * What a detail screen reports: the member's actions on the item go to the server's statistics
 * request (api "cloud_statistics"), where the config names one.
 */
public class NewsDetailUtil {
    private final Context mContext;

    public NewsDetailUtil(Context context) {
        mContext = context;
    }

    public void onNewsStatiticsAction(VodBean bean, String action) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloud_statistics");
        // Nothing is reported when no statistics api is configured or there is no item.
        if (Util.isEmpty(url) || bean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_id", bean.getId());
        params.put("module_id", bean.getModule_id());
        params.put("title", bean.getTitle());
        params.put("action", action);
        // Both listeners are null, so neither the answer nor a failure is read.
        DataRequestUtil.getInstance(mContext).post(url, null, null, params);
    }
}
