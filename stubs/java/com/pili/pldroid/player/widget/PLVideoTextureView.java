/*
 * Stand-in for Pili's PLDroidPlayer SDK (com.pili.pldroid.player, 2.1 API), which no registry serves.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import standin.StreamStandIn;

/**
 * The video view: it opens the path it is given through the shared stream stand-in and reports to
 * its listeners as the SDK does (prepared, buffering, info, seek complete, completion, errors).
 */
public class PLVideoTextureView extends FrameLayout {
    private final TextureView textureView;
    private final StreamStandIn stream = new StreamStandIn(new Events());
    private AVOptions options = new AVOptions();
    private boolean startWhenReady;
    private PLOnPreparedListener preparedListener;
    private PLOnSeekCompleteListener seekCompleteListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private PLOnInfoListener infoListener;
    private PLOnBufferingUpdateListener bufferingListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setVideoPath(String path) {
        stream.setTimeout(options.getInteger("timeout", 10000));
        stream.setRetries(options.getInteger("open-retry-times", 1));
        stream.setForceLive(options.getInteger("live-streaming", 0) == 1);
        if (infoListener != null) {
            infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_BUFFERING_START, 0);
        }
        stream.open(path, startWhenReady);
    }

    public void start() {
        if (stream.isPrepared()) {
            stream.start();
        } else {
            startWhenReady = true;
        }
    }

    public void pause() {
        startWhenReady = false;
        stream.pause();
    }

    public void stopPlayback() {
        startWhenReady = false;
        stream.stop();
    }

    public long getDuration() {
        return stream.getDuration();
    }

    public long getCurrentPosition() {
        return stream.getPosition();
    }

    public void seekTo(long ms) {
        stream.seekTo(ms);
    }

    public boolean isPlaying() {
        return stream.isPlaying();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setOnPreparedListener(PLOnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        infoListener = l;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    /** What the stream stand-in reports, told to the listeners as the SDK does. */
    private class Events implements StreamStandIn.Callback {
        @Override
        public void onPrepared() {
            if (preparedListener != null) {
                // This stub always reports a prepared time of 0, whereas the SDK passes the
                // milliseconds the open took.
                preparedListener.onPrepared(0);
            }
            if (infoListener != null) {
                // This stub sends rendering start straight after buffering end on prepare, with
                // nothing drawn to the texture. The SDK sends it once the first video frame is
                // rendered.
                infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_BUFFERING_END, 0);
                infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }

        @Override
        public void onBuffering(int percent) {
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(percent);
            }
        }

        @Override
        public void onProgress() {
        }

        @Override
        public void onCompletion() {
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }

        @Override
        public void onError(int code) {
            if (errorListener != null) {
                // This stub reports every failure from the stream as ERROR_CODE_OPEN_FAILED and
                // drops the stream's code. The SDK passes the error that occurred.
                errorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
            }
        }

        @Override
        public void onSeekComplete() {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete();
            }
        }
    }
}
