/*
 * Fetches a comment count and hands it to a Handler. getCommentCount builds the request URL, sends
 * it only when connected, parses the total and posts it as message 2000.
 */
package com.zenbefen.android.factory.comment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCountProcessor {
    public static final String TAG = "CommentCountProcessor";

    public void getCommentCount(Context mContext, Map<String, String> map, final Handler mHandler) {
        // Mutates the caller's map and overwrites any existing "a" entry.
        map.put("a", "count");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        // When offline it only logs, and the handler receives no message.
        if (!Util.isConnected()) {
            Util.log("NETWORK IS ERROR");
        } else {
            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int count = object.getInt("total");
                            // arg1, arg2 and obj all carry the count; for example, total 7 gives
                            // what 2000, 7, 7 and Integer 7. A missing or non-integer total throws
                            // JSONException, which is printed, and no message is sent.
                            mHandler.obtainMessage(2000, count, count, count).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }, null);

        }

    }
}
