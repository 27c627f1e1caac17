package com.zenbefen.android.factory.danma;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.player.IVideoPlayer;

/**
 * The danmu (flying comments) over a player: the latest lines over the video, each at the
 * player's time it was sent.
 */
public class DanmakuUtil {
    /**
     * At most this many lines stay; adding a sixth drops the oldest, at index 0.
     */
    private static final int MAX_LINES = 5;
    private final IVideoPlayer player;
    private final LinearLayout layer;

    public DanmakuUtil(Context context, IVideoPlayer player) {
        this.player = player;
        layer = new LinearLayout(context);
        layer.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The column of lines; whoever uses this places it over the player.
     */
    public LinearLayout getView() {
        return layer;
    }

    /** The player's time (ms), where new danmu go. */
    public long getCurrentPosition() {
        return player.getCurrentPos();
    }

    /**
     * Shows a line of text; type and the two flags (live, sent by this user) are the danmu
     * library's, time is the player time it belongs to.
     */
    public void addDanmaku(String text, int type, int padding, boolean isLive, boolean isSelf, long time,
                           float textSize, int color) {
        TextView line = new TextView(layer.getContext());
        line.setText(text);
        line.setTextColor(color);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        line.setPadding(padding, padding, padding, padding);
        // The player time the line belongs to is kept as its tag, a boxed Long.
        line.setTag(time);
        layer.addView(line);
        if (layer.getChildCount() > MAX_LINES) {
            layer.removeViewAt(0);
        }
    }
}
