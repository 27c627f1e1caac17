/*
 * Wraps an IVideoPlayer in a RelativeLayout and lays every control over it in code. The player's
 * view goes at the bottom, then the danmaku layer, the bars, the angle list, the live input row,
 * the spinner and the error text, so later views draw on top. The player reports back through the
 * VideoPlayerListener methods at the end. prepared starts playback and a one-second progress loop
 * on the main-thread handler, which refreshes the times, the seek bar and the play label. The
 * prepared flag gates play, pause, resume and seeking, and setPlayBean resets it for each new
 * stream. Screens hear about back, share, full screen and angle changes through VideoPlayListener,
 * and about the end of a stream through OnCompletionListener.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

/**
 * A player with its controls: the title bar (back, title, share), the bottom bar (play/pause,
 * times, seek bar, full screen), the camera angles, the danmu layer and its input, the gift
 * toggle. It plays a PlayBean through its IVideoPlayer and tells the screen through
 * VideoPlayListener and OnCompletionListener.
 */
public class VideoPlayerBase extends RelativeLayout implements VideoPlayerListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Gets the send button and the non-empty text typed; the input is cleared after the call
     * returns.
     */
    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button btn_send_danmu, String message);
    }

    /**
     * Gets the gift toggle on each tap, after the tap has switched its checked state.
     */
    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton open_gift_v);
    }

    private final Activity mActivity;
    private final IVideoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuUtil danmakuUtil;
    private String module_sign;
    private Map<String, String> module_data;
    /**
     * Width and height ratio for the portrait size, 16:9 unless setVideoLayoutBaseData sets
     * others.
     */
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    /**
     * Portrait width in pixels; 0 leaves the width to the parent and the height to the content.
     */
    private int width;
    private PlayBean playBean;
    private List<PlayBean> visualBeans;
    private VideoPlayListener videoPlayListener;
    private OnCompletionListener onCompletionListener;
    private SendDanMuMessageListener sendDanMuMessageListener;
    private OnGiftOPenListener onGiftOPenListener;
    private HogeActionBar actionBar;
    /**
     * True from prepared() until error, setPlayBean or onDestroy; play, pause, resume and seeks
     * are ignored while it is false.
     */
    private boolean prepared;
    private boolean isFull;
    private boolean dissActionbarAnim = true;
    private boolean liveInteractive;
    /**
     * Starts true, so the player's own title bar stays hidden until setHasFixedActionBar(false).
     */
    private boolean hasFixedActionBar = true;
    private boolean visualOpen;

    private LinearLayout topBar;
    private TextView titleView;
    private TextView shareView;
    private LinearLayout bottomBar;
    private TextView playView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private TextView fullView;
    private ProgressBar loadingView;
    private TextView errorView;
    private LinearLayout visualLayout;
    private LinearLayout liveInteractiveLayout;
    private EditText danmuInput;
    private Button sendDanmuButton;
    private ToggleButton giftToggle;

    /**
     * Refreshes once per second and reschedules only while playing, so the loop stops by itself
     * after a pause; startProgress restarts it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player.isplay()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoPlayerBase(Activity activity, IVideoPlayer player) {
        super(activity);
        mActivity = activity;
        this.player = player;
        setBackgroundColor(Color.BLACK);
        // Added first so it lies under every control added after it.
        addView(player.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setPlayerListener(this);
        // The danmaku layer shares the player and sits just above the video, under the controls.
        danmakuUtil = new DanmakuUtil(activity, player);
        addView(danmakuUtil.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews();
        // Taps on the video toggle the controls through onClick.
        player.getView().setOnClickListener(this);
    }

    private void initViews() {
        topBar = new LinearLayout(mActivity);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        TextView back = text(R.string.video_player_back);
        // Back reaches only the screen's VideoPlayListener; without one, nothing happens.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayListener != null) {
                    videoPlayListener.back();
                }
            }
        });
        topBar.addView(back);
        titleView = new TextView(mActivity);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        shareView = text(R.string.video_player_share);
        shareView.setOnClickListener(this);
        topBar.addView(shareView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(40)));
        topBar.setVisibility(hasFixedActionBar ? GONE : VISIBLE);

        bottomBar = new LinearLayout(mActivity);
        // The live input row is placed above this id, so the id has to be set before that rule is
        // added.
        bottomBar.setId(R.id.video_player_bottom);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playView = text(R.string.video_player_play);
        playView.setOnClickListener(this);
        bottomBar.addView(playView);
        // The time labels start empty until the first refresh.
        currentTimeView = text(0);
        bottomBar.addView(currentTimeView);
        seekBar = new SeekBar(mActivity);
        // Progress runs from 0 to 1000, the scale that updateProgress, buffered and
        // onStopTrackingTouch convert to and from.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        VideoPlayerUtil.setSeekBarBg(seekBar);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeView = text(0);
        bottomBar.addView(totalTimeView);
        fullView = text(R.string.video_player_full);
        fullView.setOnClickListener(this);
        bottomBar.addView(fullView);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(40));
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottomParams);

        visualLayout = new LinearLayout(mActivity);
        visualLayout.setOrientation(LinearLayout.VERTICAL);
        visualLayout.setVisibility(GONE);
        LayoutParams visualParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        visualParams.addRule(ALIGN_PARENT_RIGHT);
        visualParams.addRule(CENTER_VERTICAL);
        addView(visualLayout, visualParams);

        liveInteractiveLayout = new LinearLayout(mActivity);
        liveInteractiveLayout.setGravity(Gravity.CENTER_VERTICAL);
        liveInteractiveLayout.setVisibility(GONE);
        danmuInput = new EditText(mActivity);
        danmuInput.setHint(R.string.video_player_danmu_hint);
        liveInteractiveLayout.addView(danmuInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendDanmuButton = new Button(mActivity);
        sendDanmuButton.setText(R.string.video_player_send);
        sendDanmuButton.setOnClickListener(this);
        liveInteractiveLayout.addView(sendDanmuButton);
        giftToggle = new ToggleButton(mActivity);
        giftToggle.setTextOn(getContext().getString(R.string.video_player_gift));
        giftToggle.setTextOff(getContext().getString(R.string.video_player_gift));
        giftToggle.setChecked(false);
        giftToggle.setVisibility(GONE);
        giftToggle.setOnClickListener(this);
        liveInteractiveLayout.addView(giftToggle);
        LayoutParams liveParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        liveParams.addRule(ABOVE, R.id.video_player_bottom);
        addView(liveInteractiveLayout, liveParams);

        loadingView = new ProgressBar(mActivity);
        loadingView.setVisibility(GONE);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(loadingView, center);
        errorView = text(R.string.video_player_error);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(this);
        LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorParams.addRule(CENTER_IN_PARENT);
        addView(errorView, errorParams);
    }

    /**
     * A resId of 0 leaves the text empty, for views whose text is set later.
     */
    private TextView text(int resId) {
        TextView view = new TextView(mActivity);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(Util.dip2px(8), 0, Util.dip2px(8), 0);
        if (resId != 0) {
            view.setText(resId);
        }
        return view;
    }

    public IVideoPlayer getPlayer() {
        return player;
    }

    public void setModule_sign(String module_sign) {
        this.module_sign = module_sign;
    }

    /** The module and the player's ratio (w:h) at the given width. */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> module_data, int w, int h, int width) {
        this.module_sign = sign;
        this.module_data = module_data;
        this.ratioWidth = w;
        this.ratioHeight = h;
        // Only stored here; the size changes at the next onOrientationPortrait.
        this.width = width;
        return this;
    }

    public Map<String, String> getModule_data() {
        return module_data;
    }

    public void setOnVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener listener) {
        this.sendDanMuMessageListener = listener;
    }

    public void setOnGiftOPenListener(OnGiftOPenListener listener) {
        this.onGiftOPenListener = listener;
    }

    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    // ---- layout ----

    public void onOrientationPortrait() {
        isFull = false;
        // Height follows the ratio: width 1080 at 16:9 gives 1080 * 9 / 16 = 607 pixels after
        // integer division. With no width, the player fills the parent's width and wraps its
        // height.
        setSize(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                width > 0 ? width * ratioHeight / ratioWidth : ViewGroup.LayoutParams.WRAP_CONTENT);
        Util.setVisibility(fullView, VISIBLE);
        // Live controls appear only in full screen, so each orientation change applies that rule
        // again.
        showLiveLayout();
    }

    public void onOrientationLandscape() {
        isFull = true;
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Util.setVisibility(fullView, GONE);
        showLiveLayout();
    }

    /** The player's size, in the layout params that its parent gave it. */
    private void setSize(int w, int h) {
        // Reuses the parent's params so rules set on them survive; plain params are made only
        // before the view has a parent.
        ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams() : new ViewGroup.LayoutParams(w, h);
        params.width = w;
        params.height = h;
        setLayoutParams(params);
    }

    public boolean isFull() {
        return isFull;
    }

    /** With auto rotation the screen follows the device. */
    public void setAutoRoate(boolean autoRoate) {
        // False leaves the requested orientation as it is.
        if (autoRoate) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /** Whether the screen's action bar fades with the controls (false: it just hides). */
    public void setDissActionbarAnim(boolean dissActionbarAnim) {
        this.dissActionbarAnim = dissActionbarAnim;
    }

    /**
     * Background play is the screen's choice: it leaves out its onPause / onStop calls.
     */
    public void setPlayerBack(boolean playerBack) {
    }

    /** Whether the screen has an action bar of its own above the player (then no title bar here). */
    public void setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        Util.setVisibility(topBar, hasFixedActionBar ? GONE : VISIBLE);
    }

    public void setTopShareBtnVisible(boolean visible) {
        Util.setVisibility(shareView, visible ? VISIBLE : GONE);
    }

    /** The screen's action bar shows and hides with the controls. */
    public void showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        // Also shows the controls at once, so the bar starts visible.
        setControlsShown(true);
    }

    public void setProgramName(String name) {
        titleView.setText(name);
    }

    private void setControlsShown(boolean shown) {
        // The bottom bar always follows; the player's own top bar follows only when the screen has
        // no fixed bar of its own.
        int v = shown ? VISIBLE : GONE;
        bottomBar.setVisibility(v);
        if (!hasFixedActionBar) {
            topBar.setVisibility(v);
        }
        if (actionBar != null) {
            if (dissActionbarAnim) {
                // The fade runs 300 ms, while the visibility below changes at once.
                actionBar.animate().alpha(shown ? 1 : 0).setDuration(300);
            }
            actionBar.setVisibility(v);
        }
    }

    // ---- live interaction: danmu, gifts, camera angles ----

    public void setLiveInteractive(boolean liveInteractive) {
        this.liveInteractive = liveInteractive;
        showLiveLayout();
    }

    private void showLiveLayout() {
        // Shown only when live interaction is on and the player is full screen; both setters and
        // orientation changes call this.
        Util.setVisibility(liveInteractiveLayout, liveInteractive && isFull ? VISIBLE : GONE);
    }

    public void showLiveInteractivreLayout() {
        // Shows the row regardless of those flags, until the next call to showLiveLayout.
        Util.setVisibility(liveInteractiveLayout, VISIBLE);
    }

    /** Danmu arrive through the screen's own requests. */
    public void setDanMuUseWebSocket(boolean useWebSocket) {
    }

    public void disconnectWebSocket() {
    }

    public void showDanmu() {
        Util.setVisibility(danmakuUtil.getView(), VISIBLE);
    }

    public void hideDanmu() {
        Util.setVisibility(danmakuUtil.getView(), GONE);
    }

    public void showGift() {
        Util.setVisibility(giftToggle, VISIBLE);
    }

    public void hideGift() {
        Util.setVisibility(giftToggle, GONE);
    }

    /** The streams of the camera angles, one button each. */
    public void setVisualangle(List<PlayBean> beans) {
        visualBeans = beans;
        // Old buttons are dropped, so each call replaces the whole list.
        visualLayout.removeAllViews();
        for (final PlayBean bean : beans) {
            TextView angle = text(0);
            angle.setText(bean.getAngle());
            angle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoPlayListener != null) {
                        videoPlayListener.loadVideoUrl(bean.getM3u8());
                    }
                    // The angle takes its live flag from the stream playing now, and counts as
                    // live when nothing has played yet.
                    bean.setLive(playBean == null || playBean.isLive());
                    setPlayBean(bean);
                }
            });
            visualLayout.addView(angle);
        }
        // Visible only if openVisual(true) was called and there is at least one angle.
        visualLayout.setVisibility(visualOpen && !beans.isEmpty() ? VISIBLE : GONE);
    }

    public void openVisual(boolean open) {
        visualOpen = open;
        // Called before or after setVisualangle, it gives the same visibility either way.
        visualLayout.setVisibility(open && visualBeans != null && !visualBeans.isEmpty() ? VISIBLE : GONE);
    }

    // ---- playback ----

    public void setPlayBean(PlayBean bean) {
        playBean = bean;
        prepared = false;
        // The bean's title fills the title view only while the view is empty, so the first title,
        // or one from setProgramName, stays.
        if (!TextUtils.isEmpty(bean.getTitle()) && TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(bean.getTitle());
        }
        errorView.setVisibility(GONE);
        // The spinner shows until the player calls prepared or error.
        loadingView.setVisibility(VISIBLE);
        // A live stream cannot be seeked, so its seek bar is disabled.
        seekBar.setEnabled(!bean.isLive());
        seekBar.setProgress(0);
        player.setLive(bean.isLive());
        player.setUrl(bean.getM3u8());
    }

    public PlayBean getPlayBean() {
        return playBean;
    }

    public long getCurrentPosition() {
        return player.getCurrentPos();
    }

    public boolean isPlaying() {
        return player.isplay();
    }

    public void onPause() {
        // Before prepared there is nothing to pause; the refresh still runs so the play label
        // matches the player.
        if (prepared) {
            player.onpause();
        }
        updateProgress();
    }

    public void onResume() {
        // Resumes only a prepared stream that is not playing, and restarts the progress loop with
        // it.
        if (prepared && !player.isplay()) {
            player.onresume();
            startProgress();
        }
    }

    public void onStop() {
        // Stopping pauses the same way; the player is released only in onDestroy.
        onPause();
    }

    public void onDestroy() {
        // Removing every callback stops the progress loop before the player goes, so the loop
        // cannot touch a destroyed player.
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        player.onDestroy();
    }

    private void startProgress() {
        // Removing first keeps a single loop running even when play, resume and prepared each
        // start one.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    private void updateProgress() {
        long total = player.getTime();
        long current = player.getCurrentPos();
        // The label shows the action a tap would take: pause while playing, play otherwise.
        playView.setText(player.isplay() ? R.string.video_player_pause : R.string.video_player_play);
        currentTimeView.setText(Util.generateTime(current));
        totalTimeView.setText(Util.generateTime(total));
        // Position maps onto the 0-1000 scale: current 30 of total 120 gives 30 * 1000 / 120 =
        // 250. A total of 0 leaves the bar as it is and avoids dividing by zero.
        if (total > 0) {
            seekBar.setProgress((int) (current * seekBar.getMax() / total));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playView) {
            if (!prepared) {
                return;
            }
            if (player.isplay()) {
                player.onpause();
            } else {
                player.play();
                startProgress();
            }
            updateProgress();
        } else if (v == fullView) {
            if (videoPlayListener != null) {
                videoPlayListener.fullScreen();
            }
        } else if (v == shareView) {
            if (videoPlayListener != null) {
                videoPlayListener.share();
            }
        } else if (v == sendDanmuButton) {
            // Empty input is not sent; the text is cleared only after a send.
            if (sendDanMuMessageListener != null && !TextUtils.isEmpty(danmuInput.getText())) {
                sendDanMuMessageListener.sendDanMuMessage(sendDanmuButton, danmuInput.getText().toString());
                danmuInput.setText("");
            }
        } else if (v == giftToggle) {
            if (onGiftOPenListener != null) {
                onGiftOPenListener.onGiftOPenListener(giftToggle);
            }
        } else if (v == errorView) {
            // Tapping the error text retries the same bean from the start through setPlayBean.
            if (playBean != null) {
                setPlayBean(playBean);
            }
        } else if (v == player.getView()) {
            // Tapping the video toggles the controls, judged by the bottom bar's visibility.
            setControlsShown(bottomBar.getVisibility() != VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only on release: progress 250 of 1000 on total 120 goes to 120 * 250 / 1000 = 30.
        // Dragging itself changes nothing, since onProgressChanged is empty.
        if (prepared && player.getTime() > 0) {
            player.seek(player.getTime() * seekBar.getProgress() / seekBar.getMax());
        }
    }

    // ---- VideoPlayerListener ----

    @Override
    public void prepared() {
        prepared = true;
        loadingView.setVisibility(GONE);
        // Playback starts on its own once the stream is prepared.
        player.play();
        startProgress();
    }

    @Override
    public void completed() {
        // The loop stops, and one last refresh shows the final position before the listener hears
        // of the end.
        handler.removeCallbacks(progressRunnable);
        updateProgress();
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public void seekCompleted() {
        // A finished seek refreshes once, so the labels and the bar jump to the new position even
        // while paused.
        updateProgress();
    }

    @Override
    public void buffered(String tag, int percent) {
        // The percent becomes the 0-1000 scale: 40 gives 40 * 1000 / 100 = 400.
        seekBar.setSecondaryProgress(percent * seekBar.getMax() / 100);
    }

    @Override
    public void error(String tag, int what, int extra) {
        // Clearing prepared makes play and seek taps do nothing until the error text is tapped for
        // a retry.
        prepared = false;
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    @Override
    public void info(String tag, int what, int extra) {
        // 701 buffering starts; 702 (QiNiu) or 3 (first frame) ends it
        if (what == 701) {
            loadingView.setVisibility(VISIBLE);
        } else if (what == 702 || what == 3) {
            loadingView.setVisibility(GONE);
        } else if (what == 802) {
            updateProgress();
        }
    }
}
