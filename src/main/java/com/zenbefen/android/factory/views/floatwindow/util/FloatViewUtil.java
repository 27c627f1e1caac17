package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.List;

/**
 * The floating mini player's playlist: the audio screens keep what plays ("audios" preferences:
 * the track, the column's tracks, its column) for the mini player to show and go on with.
 */
public class FloatViewUtil {
    /** Whether the audio screens offer the mini player when left (config attrs/canShowQuickEntry). */
    public static boolean OPENSHOWQUICKENTRY = false;

    public static void saveMusic2DBTask(Context context, VodBean current, List items, String logoUrl, boolean isLiveAudio) {
        StringBuilder content = new StringBuilder();
        for (Object item : items) {
            content.append(JsonUtil.getJsonFromObject(item)).append(';');
        }
        if (current.getIndexpic() == null || current.getIndexpic().isEmpty()) {
            current.setIndexpic(logoUrl);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("audios", Context.MODE_PRIVATE).edit();
        editor.putString("vod_bean", JsonUtil.getJsonFromObject(current));
        editor.putString("vod_content", content.toString());
        editor.putString("fid", current.getColumn_id());
        editor.putString("play", "play");
        editor.putBoolean("isLiveAudio", isLiveAudio);
        editor.apply();
    }
}
