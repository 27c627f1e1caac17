/*
 * Static helpers shared by the player views: the callback type for screen captures, and the
 * styling of a playback seek bar in the app's configured main colour.
 */
package com.zenbefen.android.factory.player.util;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.SeekBar;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Helpers of the video players.
 */
public class VideoPlayerUtil {

    public interface ICaptureCallBack {
        void onSuccess(String path);

        void onFaild();
    }

    /** Colours a seek bar: a grey track, the played part in the app's main colour. */
    public static void setSeekBarBg(SeekBar seekBar) {
        // Reads colorScheme/main from the template settings and falls back to #ff4c87;
        // Color.parseColor throws IllegalArgumentException if the configured string is not a
        // colour.
        int main = Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#ff4c87"));
        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(0x66ffffff),
                new ClipDrawable(new ColorDrawable(0x99ffffff), Gravity.LEFT, ClipDrawable.HORIZONTAL),
                new ClipDrawable(new ColorDrawable(main), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        // The ids tie each layer to the role SeekBar draws: 0 is the full track, 1 the secondary
        // level, 2 the played level. The two ClipDrawables are clipped from the left by the bar's
        // level, so progress 50 of 100 paints the left half in the main colour.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        seekBar.setProgressDrawable(layers);
    }
}
