/*
 * Plays a URL through a Tencent TXVodPlayer drawn into this TXCloudVideoView and exposes it
 * through IVideoPlayer. init configures a cache folder on external storage holding at most five
 * items and enables hardware decoding. It also binds this view as both the render target and the
 * event listener. setUrl stops any current playback and starts the new URL with autoplay, and
 * onPlayEvent turns SDK events into prepared, completed, info or error calls on one
 * VideoPlayerListener tagged "TENCENT". Time values are exchanged in milliseconds: the getters
 * multiply the player's values by 1000, seeks divide by 1000, and both getters return 0 once the
 * stream is judged live.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TencentPlayer extends TXCloudVideoView implements IVideoPlayer,ITXVodPlayListener {
    private TXVodPlayer mLivePlayer;
    /**
     * Starts at 3 and is reassigned by checkPlayUrl according to the URL's extension.
     */
    private int mUrlPlayType = 3;
    private VideoPlayerListener listener;
    private String url;
    /**
     * Reset to false by setUrl and recomputed in resultStart. While it is true, getTime and
     * getCurrentPos return 0.
     */
    private boolean isLive;
    private IVideoPlayer player;
    private Handler handler = new Handler();
    /**
     * The view's measured size taken in resultStart, not the decoded video's size; it is 0 before
     * playback is ready.
     */
    private int width;
    private int height;
    private long seekTo;
    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
           // Integer division by 1000 turns a millisecond target such as 65500 into seek(65),
           // dropping the fraction.
           mLivePlayer.seek((int)seekTo / 1000);
        }
    };

    public TencentPlayer(Context context) {
        super(context);
        init(context);
    }

    public TencentPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext){
        player = this;
        mLivePlayer= new TXVodPlayer(mContext);
        TXVodPlayConfig mVodPlayConfig = new TXVodPlayConfig();
        mVodPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mVodPlayConfig.setMaxCacheItems(5);
        mLivePlayer.setConfig(mVodPlayConfig);
        mLivePlayer.setRenderMode(1);
        mLivePlayer.setPlayerView(this);
        mLivePlayer.setVodListener(this);
        mLivePlayer.enableHardwareDecode(true);
    }

    /**
     * Resumes the TXVodPlayer. Playback first starts from setUrl, because autoplay is enabled
     * there.
     */
    public void play(){
        mLivePlayer.resume();
    }



    private boolean checkPlayUrl() {
        if (Util.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))){
            return false;
        }

        if (url.contains(".flv")) {
            mUrlPlayType = 2;
        } else if (url.contains(".m3u8")){
            mUrlPlayType = 3;
        }else if (url.toLowerCase().contains(".mp4")){
            mUrlPlayType = 4;
        }else if (url.toLowerCase().contains(".acc")){
            mUrlPlayType = 5;
        }else if (url.toLowerCase().contains(".rtmp")){
            mUrlPlayType = 0;
        }
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        mLivePlayer.stopPlay(false);
    }

    public void onpause() {
        // Pauses the view through its own onPause, then pauses the player.
        onPause();
        mLivePlayer.pause();
    }
    public void onstop() {
        mLivePlayer.stopPlay(false);
    }
    public long getTime() {
        if (isLive){
            return 0;
        }else {
            // Casting before the multiplication drops any fraction first, so 12.7 becomes 12 and
            // then 12000.
            return (long) mLivePlayer.getDuration() * 1000;

        }
    }

    public long getCurrentPos() {
        if (isLive){
            return 0;
        }else {
            return (long) mLivePlayer.getCurrentPlaybackTime() * 1000;

        }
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
        // Cleared so the time getters report real values until resultStart judges the new stream.
        isLive=false;
        this.url = url;
        // Stops the previous source before starting the new one. With autoplay on, playback begins
        // without a play call.
        mLivePlayer.stopPlay(true);
        mLivePlayer.setAutoPlay(true);
        mLivePlayer.startPlay(url);
    }

    @Override
    public boolean seek(long time) {
        seekTo = time;
        handler.removeCallbacks(seekRunnable);
        // Only the last seek within 100 ms runs, reading seekTo when the runnable fires. The
        // method returns true before the seek has happened.
        handler.postDelayed(seekRunnable,100);
        return true;
    }

    @Override
    public int getPlayerType() {
        // Type 2 identifies this implementation; QiNiuPlayer reports 1.
        return 2;
    }

    @Override
    public boolean isplay() {
        return mLivePlayer.isPlaying();
    }

    @Override
    public void onresume() {
        mLivePlayer.resume();
    }

    @Override
    public void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack) {
        // Saves the view's current frame as a PNG named by the current time under the screenshot
        // path and reports the path. It calls onFaild when opening or writing the file throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        String picName = sdf.format(new Date());
        String mPath = Util.getScreenShotPath() + picName + ".png";
        Bitmap bm = getVideoView().getBitmap();
        File f = new File(mPath);
        try {
            OutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            callBack.onSuccess(mPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callBack.onFaild();
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFaild();
        }
    }

    @Override
    public void setParams(ViewGroup.LayoutParams params) {
        getView().setLayoutParams(params);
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
    public void saveToBackVideoDuration(int duration) {

    }

    //ITXVodPlayListener
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // Events 2013 and 2006 become prepared and completed. Events 2007, 2003 and 2005 become
        // info codes 701, 3 and 802, and -2301 becomes an error carrying the event code. All other
        // events are ignored.
        if (event == 2013){
            resultStart();
        }else if (event == 2006){
            resultCompletion();
        }else if (event == 2007){
            resultBuffer(701);
        }else if (event == 2003){
            resultBuffer(3);
        }else if (event == -2301){
            if (listener != null)
                listener.error("TENCENT", event, 0);
        }else if (event == 2005){
            resultBuffer(802);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * 准备好播放了
     */
    private void resultStart() {
        try {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            // A portrait view with a fixed positive height is narrowed to the measured ratio; for
            // example, 540x960 at height 960 gives width 960*540/960 = 540. Negative MATCH_PARENT
            // or WRAP_CONTENT heights are left alone.
            if (width < height) {
                ViewGroup.LayoutParams params = getView().getLayoutParams();
                if (params != null && params.height > 0) {
                    params.width = params.height * width / height;
                    getView().setLayoutParams(params);
                }
            }

        } catch (Exception e) {

        }
        if (listener != null) {
            //直播目前没有播放几秒的毫无规律，这里由于是准备好播放就会调用所以用了播放了几秒就确认为直播，可能不准确
            isLive=getCurrentPos()>1*1000;
            listener.prepared();
        }
    }


    /**
     * 播放完了
     */
    private void resultCompletion() {
        if (listener!=null){
            listener.completed();
        }
    }

    /**
     * 缓冲了
     */
    private void resultBuffer(int state) {
        if (listener!=null){
            listener.info("TENCENT",state,0);
        }
    }
}
