/*
 * Declares the contract that each player view fulfils, so screens can drive playback without
 * knowing the engine. A screen sets a URL, then plays, pauses, resumes, stops and destroys the
 * player in step with its own lifecycle. It reads the duration and position in milliseconds,
 * seeks, places getView in its layout, and hears events through a VideoPlayerListener.
 */
package com.zenbefen.android.factory.player;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

/**
 * A video player view (QiNiuPlayer, TencentPlayer): times are in milliseconds.
 */
public interface IVideoPlayer {
    void setUrl(String url);

    String getUrl();

    void play();

    void onpause();

    void onresume();

    void onstop();

    void onDestroy();

    boolean isplay();

    long getTime();

    long getCurrentPos();

    boolean seek(long time);

    View getView();

    void setPlayerListener(VideoPlayerListener listener);

    /** 1 QiNiu, 2 Tencent. */
    int getPlayerType();

    void setParams(ViewGroup.LayoutParams params);

    void setLive(boolean isLive);

    int getVideoWidth();

    int getVideoHeight();

    void saveToBackVideoDuration(int duration);

    /**
     * The result comes back through the callback: onSuccess with a path string, or onFaild when no
     * capture is made.
     */
    void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack);
}
