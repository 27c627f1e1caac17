/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, the releases with TXVodPlayer.startPlay), which no
 * registry serves.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/** The view a TXVodPlayer renders into: a frame holding a texture view. */
public class TXCloudVideoView extends FrameLayout {
    private final TextureView videoView;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextureView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getVideoView() {
        return videoView;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
