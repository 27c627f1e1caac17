package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What follows a finished share.
 */
public class ShareCallBack {

    /** Reports the finished share of the module (its sign) to the server. */
    public static void shareCallBack(Context context, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "shareCallBack", params);
        if (!TextUtils.isEmpty(url)) {
            DataRequestUtil.getInstance(context).request(url, null, null);
        }
    }
}
