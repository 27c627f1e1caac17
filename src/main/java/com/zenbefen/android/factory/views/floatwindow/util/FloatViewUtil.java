package com.zenbefen.android.factory.views.floatwindow.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;

import java.util.List;

/**
 * The floating mini player's playlist: the audio screens keep what plays ("audios" preferences:
 * the track, the column's tracks, its column) for the mini player to show and go on with.
 */
public class FloatViewUtil {
    /** Whether the audio screens offer the mini player when left (config attrs/canShowQuickEntry). */
    public static boolean OPENSHOWQUICKENTRY = false;

    /**
     * Where an audio screen left its audio playing for the quick entry, the mini player shows it on
     * the screen the user comes to (the audio column details' one as FloatWindowService, the name
     * that screen stops).
     */
    public static void showQuickEntry(Context context) {
        // The string switch is tested first. FloatWindowService is started only when this branch
        // starts nothing, whether because the switch is off, nothing plays, or FloatWindowService2
        // already runs. Each branch checks only whether its own service is running.
        if ("1".equals(Variable.OPENSHOWQUICKENTRY) && AudioService.playing
                && !Util.isServiceRunning(FloatWindowService2.class.getName())) {
            context.startService(new Intent(context, FloatWindowService2.class));
        } else if (OPENSHOWQUICKENTRY && AudioService.playing
                && !Util.isServiceRunning(FloatWindowService.class.getName())) {
            context.startService(new Intent(context, FloatWindowService.class));
        }
    }

    /**
     * current and items must not be null. Each item is written as its JSON followed by ';'. Two
     * items give "{...};{...};", and no items give an empty string.
     */
    public static void saveMusic2DBTask(Context context, VodBean current, List items, String logoUrl, boolean isLiveAudio) {
        StringBuilder content = new StringBuilder();
        for (Object item : items) {
            content.append(JsonUtil.getJsonFromObject(item)).append(';');
        }
        // A track with no picture takes the column's logo. It is set on the bean itself, so the
        // caller sees it too.
        if (current.getIndexpic() == null || current.getIndexpic().isEmpty()) {
            current.setIndexpic(logoUrl);
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("audios", Context.MODE_PRIVATE).edit();
        editor.putString("vod_bean", JsonUtil.getJsonFromObject(current));
        editor.putString("vod_content", content.toString());
        editor.putString("fid", current.getColumn_id());
        editor.putString("play", "play");
        editor.putBoolean("isLiveAudio", isLiveAudio);
        // apply writes to disk in the background. Later reads of "audios" see the new values at
        // once.
        editor.apply();
    }
}
