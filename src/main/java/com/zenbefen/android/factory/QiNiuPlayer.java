/*
 * Adapts the PLVideoTextureView player to the IVideoPlayer interface, acting both as the video
 * view and as the listener for all six of its own player callbacks. It forwards those callbacks to
 * one VideoPlayerListener tagged "QINIU". init builds an AVOptions set and registers the
 * callbacks, and setUrl then applies those options before the path, so option changes such as
 * setLive must come before setUrl. Seeks pass through a Handler with a 500 ms delay. On prepare
 * the view's measured size is recorded, and a portrait view is narrowed to match it.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QiNiuPlayer extends PLVideoTextureView implements IVideoPlayer, PLOnPreparedListener, PLOnSeekCompleteListener,
		PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnBufferingUpdateListener {
	private IVideoPlayer player;
	private AVOptions options;
	private VideoPlayerListener listener;
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that constructs the
	 * view, and seekRunnable runs on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Target position of the pending seek. It is read only when seekRunnable fires, so a later
	 * seek call overwrites an earlier one that has not run yet.
	 */
	private long seekTo;
	private String url;
	private int width;
	private int height;

	/**
	 * Applies the stored target through the inherited seekTo.
	 */
	private Runnable seekRunnable = new Runnable() {
		@Override
		public void run() {
			seekTo(seekTo);
		}
	};

	public QiNiuPlayer(Context context) {
		super(context);
		init();
	}

	public QiNiuPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public QiNiuPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Called by every constructor. The options built here do not reach the player until setUrl
	 * hands them over.
	 */
	public void init() {
		player = this;
		options = new AVOptions();
		options.setInteger("timeout", 10 * 1000);
		options.setInteger("mediacodec", 2);
		options.setInteger("timeout", 10 * 1000);
		options.setInteger("fast-open", 1);
		options.setInteger("open-retry-times", 5);

		setOnPreparedListener(this);
		setOnSeekCompleteListener(this);
		setOnCompletionListener(this);
		setOnErrorListener(this);
		setOnInfoListener(this);
		setOnBufferingUpdateListener(this);
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
		// Options are set before the path so they govern how this source opens, including a live
		// flag set earlier.
		setAVOptions(options);
		setVideoPath(url);
	}

	@Override
	public void play() {
		start();
	}

	@Override
	public void onpause() {
		pause();
	}

	@Override
	public void onstop() {

	}

	@Override
	public void onDestroy() {
		stopPlayback();
	}

	@Override
	public long getTime() {
		return getDuration();
	}

	@Override
	public long getCurrentPos() {
		return getCurrentPosition();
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
	public boolean seek(long time) {
		seekTo = time;
		// only the last seek within the delay is applied
		handler.removeCallbacks(seekRunnable);
		handler.postDelayed(seekRunnable, 500);
		// Returns true at once, before the seek has run; the result arrives later through
		// onSeekComplete.
		return true;
	}

	@Override
	public int getPlayerType() {
		// Type 1 identifies this implementation; TencentPlayer reports 2.
		return 1;
	}

	@Override
	public void setParams(ViewGroup.LayoutParams params) {
		getView().setLayoutParams(params);
	}

	@Override
	public void setLive(boolean isLive) {
		// The flag reaches the player only at the next setUrl.
		options.setInteger("live-streaming", isLive ? 1 : 0);
	}

	@Override
	public int getVideoWidth() {
		// This is the view's measured size stored in onPrepared, not the decoded video's size, and
		// it is 0 before the first prepare.
		return width;
	}

	@Override
	public int getVideoHeight() {
		return height;
	}

	@Override
	public void saveToBackVideoDuration(int duration) {

	}

	@Override
	public boolean isplay() {
		return isPlaying();
	}

	@Override
	public void onresume() {
		// Resuming goes through play, so it calls start again.
		play();
	}

	@Override
	public void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack) {
		// Captures the frame currently shown in the texture view and writes it as a PNG under the
		// screenshot path, named by the current time. It then reports the file path, or calls
		// onFaild if opening or writing the file throws.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		String picName = sdf.format(new Date());
		String mPath = Util.getScreenShotPath() + picName + ".png";
		Bitmap bm = getTextureView().getBitmap();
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
	public void onBufferingUpdate(int percent) {
		if (listener != null)
			listener.buffered("QINIU", percent);
	}

	@Override
	public void onCompletion() {
		if (listener != null)
			listener.completed();
	}

	@Override
	public boolean onError(int errorCode) {
		if (listener != null)
			listener.error("QINIU", errorCode, 0);
		// Forwards the code with 0 as the extra value and always returns true.
		return true;
	}

	@Override
	public void onInfo(int what, int extra) {
		if (listener != null)
			listener.info("QINIU", what, extra);
	}

	@Override
	public void onPrepared(int code) {
		if (listener != null)
			listener.prepared();
		// The size is recorded after the listener is notified, so a listener reading getVideoWidth
		// inside prepared still sees the previous values.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		try {
			if (width < height) {
				ViewGroup.LayoutParams params = getView().getLayoutParams();
				if (params != null && params.height > 0) {
					// Narrows a portrait view to keep its ratio at the current height, for example
					// a 540x960 view with params.height 960 gives width 960*540/960 = 540. A
					// MATCH_PARENT or WRAP_CONTENT height is negative, so such a view is left as it is.
					params.width = params.height * width / height;
					getView().setLayoutParams(params);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onSeekComplete() {
		if (listener != null)
			listener.seekCompleted();
	}
}
