package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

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
        // Without a configured shareCallBack api the url is empty and nothing is sent.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "shareCallBack", params);
        if (!TextUtils.isEmpty(url)) {
            DataRequestUtil.getInstance(context).request(url, null, null);
        }
    }

    /** Tells the member of the points a deed earned ("+credit" and the text), in the middle of the screen. */
    public static void showScoreAnimofCenterText(Context context, String credit, String text, int type, boolean show) {
        // type is not read. Nothing shows when show is false or credit is empty.
        if (show && !TextUtils.isEmpty(credit)) {
            // The application context keeps the toast from holding on to the caller's activity.
            Toast toast = Toast.makeText(context.getApplicationContext(), "+" + credit + " 积分 " + text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
