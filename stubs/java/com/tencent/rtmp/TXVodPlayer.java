/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, the releases with TXVodPlayer.startPlay), which no
 * registry serves.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import standin.StreamStandIn;

/**
 * The VOD player: it opens http(s) URLs through the shared stream stand-in and sends the SDK's
 * events: 2013 prepared, 2004 begin, 2005 progress (seconds in "EVT_PLAY_PROGRESS" and
 * "EVT_PLAY_DURATION"), 2007 loading, 2006 end, -2301 when the URL can't be opened. startPlay
 * refuses any other scheme (-2), as the SDK does.
 */
public class TXVodPlayer {
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final StreamStandIn stream = new StreamStandIn(new Events());
    private TXVodPlayConfig config;
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private boolean autoPlay = true;
    private boolean hardwareDecode;
    private int renderMode;
    private int renderRotation;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    /**
     * The render mode, rotation, hardware decoding flag and config are only stored and never read
     * here. The SDK applies them to playback.
     */
    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** @return 0, -1 for an empty URL, -2 for a URL that is not http(s) */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return -2;
        }
        event(PLAY_EVT_PLAY_LOADING, new Bundle());
        stream.open(url, false);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        stream.stop();
        return 0;
    }

    public void pause() {
        stream.pause();
    }

    public void resume() {
        stream.start();
    }

    public void seek(int seconds) {
        stream.seekTo(seconds * 1000L);
    }

    public boolean isPlaying() {
        return stream.isPlaying();
    }

    /** Seconds. */
    public float getDuration() {
        return stream.getDuration() / 1000f;
    }

    /** Seconds. */
    public float getCurrentPlaybackTime() {
        return stream.getPosition() / 1000f;
    }

    private void event(int event, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(this, event, bundle);
        }
    }

    /** What the stream stand-in reports, told to the listeners as the SDK does. */
    private class Events implements StreamStandIn.Callback {
        @Override
        public void onPrepared() {
            event(PLAY_EVT_VOD_PLAY_PREPARED, new Bundle());
            if (autoPlay) {
                stream.start();
                event(PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                event(PLAY_EVT_PLAY_BEGIN, new Bundle());
            }
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onProgress() {
            Bundle b = new Bundle();
            b.putInt("EVT_PLAY_PROGRESS", (int) (stream.getPosition() / 1000));
            b.putInt("EVT_PLAY_DURATION", (int) (stream.getDuration() / 1000));
            event(PLAY_EVT_PLAY_PROGRESS, b);
        }

        @Override
        public void onCompletion() {
            event(PLAY_EVT_PLAY_END, new Bundle());
        }

        @Override
        public void onError(int code) {
            event(PLAY_ERR_NET_DISCONNECT, new Bundle());
        }

        @Override
        public void onSeekComplete() {
        }
    }
}
