/*
 * Drives three TXVodPlayer instances that all render into this one view, and implements
 * IVideoPlayer by sending every playback call to the player that currentPos selects. setUrl starts
 * the selected player on a URL. setIsPlayNext stops that player and rotates currentPos around the
 * ring of three. Player callbacks arrive through onPlayEvent, which stores the view size, progress
 * and duration in fields that the getters return. It tells the VideoPlayerListener once per URL
 * when the first progress event arrives, and again on completion.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预加载3个播放的player
 */
public class TencentPreLoadPlayer extends TXCloudVideoView implements IVideoPlayer, ITXVodPlayListener {

    /**
     * A fixed ring of three players. currentPos indexes it and stays within 0..2 because
     * getNextPos and getLastPos wrap.
     */
    private TXVodPlayer[] mVodPlayers;
    /**
     * Keyed by player position and read only in setUrl, where a true entry for currentPos makes it
     * reapply autoplay and the render view before starting.
     */
    private SparseArray<Boolean> mVodMaps;
    private int currentPos = 0;//当前播放的position

    private int width;
    private int height;
    private String url;
    private boolean isPrepared;//缓冲好能播放了
    private VideoPlayerListener listener;

    /**
     * Both are in milliseconds, converted from the seconds that progress events carry.
     */
    private long duration, curDuration;
    private IVideoPlayer player;
    private Handler handler = new Handler();
    private long seekTo;
    /**
     * Runs 100 ms after the latest seek call and converts milliseconds to seconds for the player;
     * for example, seekTo 65400 becomes seek(65).
     */
    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            mVodPlayers[currentPos].seek((int) seekTo / 1000);
        }
    };

    public TencentPreLoadPlayer(Context context) {
        super(context);
        init(context);
    }

    public TencentPreLoadPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each player gets this view as both listener and render target, so all three draw into the
     * same surface. Autoplay means startPlay begins playback without a separate play call.
     */
    private void init(Context mContext) {
        player = this;
        mVodMaps = new SparseArray<>();
        mVodPlayers = new TXVodPlayer[3];
        for (int i = 0, length = mVodPlayers.length; i < length; i++) {
            TXVodPlayer mVodPlayer = new TXVodPlayer(mContext);
            mVodPlayer.setRenderMode(0);
            mVodPlayer.setRenderRotation(0);
            mVodPlayer.setVodListener(this);
            mVodPlayers[i] = mVodPlayer;
            mVodPlayers[i].setPlayerView(this);
            mVodPlayers[i].setAutoPlay(true);
        }
    }

    public void setPrepared(String lastUrl, String nextUrl) {
    }

    /**
     * Wraps forward, so currentPos 2 gives 0.
     */
    private int getNextPos() {
        int pos = currentPos + 1;
        if (pos > mVodPlayers.length - 1) {
            pos = 0;
        }
        return pos;
    }

    /**
     * Wraps backward, so currentPos 0 gives 2.
     */
    private int getLastPos() {
        int pos = currentPos - 1;
        if (pos < 0) {
            pos = mVodPlayers.length - 1;
        }
        return pos;
    }

    @Override
    public void play() {
         mVodPlayers[currentPos].resume();
    }

    @Override
    public void onDestroy() {
         super.onDestroy();
         mVodPlayers[currentPos].stopPlay(true);
    }

    @Override
    public void onpause() {
        // Pauses the view itself as well as the active player.
        onPause();
         mVodPlayers[currentPos].pause();
    }

    @Override
    public void onstop() {
         mVodPlayers[currentPos].stopPlay(false);
    }

    @Override
    public boolean isplay() {
        return mVodPlayers[currentPos].isPlaying();
    }

    @Override
    public void onresume() {
         mVodPlayers[currentPos].resume();
    }

    @Override
    public long getTime() {
        return duration;
    }

    @Override
    public long getCurrentPos() {
        return curDuration;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // Cleared so that the first progress event for this URL fires prepared again.
        isPrepared = false;
        if (mVodMaps.get(currentPos) != null && mVodMaps.get(currentPos)) {
            mVodPlayers[currentPos].setAutoPlay(true);
            mVodPlayers[currentPos].setPlayerView(this);
            mVodPlayers[currentPos].startPlay(url);
        } else {
             mVodPlayers[currentPos].startPlay(url);
        }
    }

    /**
     * A negative value moves forward in the ring, a positive value moves backward, and zero
     * changes nothing. The outgoing player is stopped before the index moves, so the caller must
     * call setUrl to start the newly selected slot.
     */
    public void setIsPlayNext(int isPlayNext) {
        if (isPlayNext < 0) {
            mVodPlayers[currentPos].stopPlay(true);
            currentPos = getNextPos();
        } else if (isPlayNext > 0) {
            mVodPlayers[currentPos].stopPlay(true);
            currentPos = getLastPos();
        }
    }

    @Override
    public boolean seek(long to) {
        seekTo = to;
        // Each call cancels any pending seek, so calls less than 100 ms apart apply only the last
        // target. The method reports true whatever happens.
        handler.removeCallbacks(seekRunnable);
        handler.postDelayed(seekRunnable, 100);
        return true;
    }

    @Override
    public int getPlayerType() {
        return 2;
    }

    @Override
    public void captureScreen(VideoPlayerUtil.ICaptureCallBack callback) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String picName = formatter.format(curDate);
        // Names the PNG after the current time to the second, inside the screenshot directory from
        // Util.
        String mPath = Util.getScreenShotPath() + picName + ".png";
        Bitmap bm = getVideoView().getBitmap();
        File imageFile = new File(mPath);
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(imageFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            // Success is reported only after the stream is flushed and closed. Either exception
            // reports onFaild instead.
            callback.onSuccess(mPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onFaild();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFaild();
        }
    }

    @Override
    public void setParams(ViewGroup.LayoutParams layoutParams) {
        getView().setLayoutParams(layoutParams);
    }

    @Override
    public void setLive(boolean isLive) {

    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // Sends the four handled event codes to their helpers and ignores every other code.
        if (event == 2004) {
            resultStart();
        } else if (event == 2007) {
            resultBuffer();
        } else if (event == 2005) {
            resultUpdateProgress(bundle);
        } else if (event == 2006) {
            resultCompletion();
        }
    }

    /**
     * Uses this view's measured size. For a portrait view it narrows the layout width to keep the
     * ratio: measured 540x960 with params.height 1200 gives width 1200*540/960 = 675. Any
     * exception is swallowed.
     */
    private void resultStart() {
        try {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            if (width < height) {
                ViewGroup.LayoutParams params = getView().getLayoutParams();
                if (params != null && params.height > 0) {
                    params.width = params.height * width / height;
                    getView().setLayoutParams(params);
                }
            }
        } catch (Exception e) {
        }

    }

    private void resultUpdateProgress(Bundle bundle) {
        if (bundle != null) {
            // The bundle values are whole seconds, so 12 becomes 12000 ms.
            curDuration = bundle.getInt("EVT_PLAY_PROGRESS") * 1000;
            duration = bundle.getInt("EVT_PLAY_DURATION") * 1000;
        }
        if (listener != null) {
            // isPrepared is set only when a listener exists, so a listener attached later still
            // receives prepared on the next progress event.
            if (!isPrepared) {
                listener.prepared();
                isPrepared = true;
            }
        }
    }

    private void resultBuffer() {

    }

    /**
     * Forwarded on every completion event; no state is reset here.
     */
    private void resultCompletion() {
        if (listener != null) {
            listener.completed();
        }
    }

    @Override
    public void saveToBackVideoDuration(int time) {

    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }
}
