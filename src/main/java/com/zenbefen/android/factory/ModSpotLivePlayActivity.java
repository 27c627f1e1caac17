/*
 * Loads a spot's detail by id, then puts the host player dialog over a full-screen player view and
 * starts the first source. A repeating main-thread runnable copies the player's length and
 * position, in whole seconds, into the dialog's seek bar and time text. It runs from startPlay
 * until releasePlay or onDestroy removes it. The activity is passed to the dialog twice, and its
 * seek-bar, player-listener and TencentLivePlayer methods are the callbacks the player and dialog
 * use. The player's prepared callback starts playback, and time_status selects live mode and
 * whether the dialog receives the spot for recording playback.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.dialog.Spot6ShowHostPlayerDialog;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.ArrayList;

/**
 * Plays a spot's live stream (time_status 0 or 1) or its recording (2) full screen, under the
 * host player dialog: play and pause, the seek bar with the time left, and close.
 */
public class ModSpotLivePlayActivity extends BaseSimpleActivity implements SeekBar.OnSeekBarChangeListener,
        VideoPlayerListener, TencentLivePlayer {
    /**
     * One second, which matches the whole-second units the runnable writes.
     */
    private static final long PROGRESS_PERIOD = 1000;
    protected IVideoPlayer player;
    protected Spot6ShowHostPlayerDialog playerDialog;
    protected SpotBean spotBean;
    private int time_status;
    /**
     * Set true by completed(); in this code only setPlayIsEnd clears it again.
     */
    private boolean playIsEnd;
    /**
     * Bound to the main looper so the runnable updates the dialog's views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog is null only when startPlay runs before the detail response has built it;
            // the loop still re-posts itself in that case.
            if (playerDialog != null) {
                // Milliseconds are truncated to whole seconds, so a 95,500 ms stream gives max 95;
                // onStopTrackingTouch multiplies the bar's value back by 1000.
                int max = (int) (player.getTime() / 1000);
                int progress = (int) (player.getCurrentPos() / 1000);
                playerDialog.setMax(max);
                playerDialog.setProgress(progress);
                playerDialog.setTimeProgress(max, progress);
            }
            // Re-posts itself every time, so the loop runs until removeCallbacks in startPlay,
            // releasePlay or onDestroy.
            handler.postDelayed(this, PROGRESS_PERIOD);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = (FrameLayout) mLayoutInflater.inflate(R.layout.spot_live_play_layout, null);
        setContentView(container, false);
        actionBar.setVisibility(View.GONE);
        // The value 2 means a recording; any other value plays as live.
        time_status = bundle.getInt("time_status");
        player = VideoPlayer.getPlayer(this);
        player.setPlayerListener(this);
        container.addView(player.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getDetailData(bundle.getString("id"));
    }

    private void getDetailData(String id) {
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation maps to null and takes the early return below,
                // so no dialog is shown and nothing plays.
                ArrayList<SpotBean> list = ValidateHelper.isValidData(mContext, response, false)
                        ? SpotJsonUtil.getSpotDetailList(response) : null;
                // No dialog is shown for an activity that is already closing.
                if (isFinishing() || list == null || list.isEmpty()) {
                    return;
                }
                spotBean = list.get(0);
                // Only recordings pass the spot to the dialog; live play passes null.
                playerDialog = new Spot6ShowHostPlayerDialog(mContext, ModSpotLivePlayActivity.this,
                        ModSpotLivePlayActivity.this, time_status == 2 ? spotBean : null);
                playerDialog.show();
                playerDialog.tv_anchor_name.setText(spotBean.getUsername());
                playerDialog.tv_anchor_person_num.setText(spotBean.getClickCount());
                if (time_status == 2) {
                    playerDialog.startRecord();
                }
                // Called after the dialog exists, so the first run of the progress loop finds it.
                startPlay();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(error);
            }
        });
    }

    /** Plays the spot's first source from its start (or the live edge). */
    public void startPlay() {
        ArrayList<SpotLiveInfo> infos = spotBean == null ? null : spotBean.getSpot_live_infos();
        if (infos == null || infos.isEmpty()) {
            return;
        }
        SpotLiveInfo info = infos.get(0);
        // The source is chosen in order: url if non-empty, else play_stream's HLS address when
        // play_stream is present, else playUrl. For example, an empty url with a play_stream uses
        // its HLS link even when playUrl is also set.
        String url = !Util.isEmpty(info.getUrl()) ? info.getUrl()
                : info.getPlay_stream() != null ? info.getPlay_stream().getHls() : info.getPlayUrl();
        player.setLive(time_status != 2);
        player.setUrl(url);
        // Removing the callback first keeps a single loop running when startPlay is called again.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /** Pauses a playing stream or resumes a paused one; whether it plays now. */
    public boolean changePlayStatus() {
        if (player.isplay()) {
            player.onpause();
            return false;
        }
        player.onresume();
        return true;
    }

    public boolean getPlayIsEnd() {
        return playIsEnd;
    }

    public void setPlayIsEnd(boolean playIsEnd) {
        this.playIsEnd = playIsEnd;
    }

    @Override
    public void releasePlay() {
        handler.removeCallbacks(progressRunnable);
        player.onstop();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar counts whole seconds, so a progress of 42 seeks to 42,000 ms.
        player.seek(seekBar.getProgress() * 1000L);
    }

    @Override
    public void prepared() {
        // Playback starts on its own as soon as the player reports it is prepared.
        player.play();
    }

    @Override
    public void completed() {
        playIsEnd = true;
        if (playerDialog != null) {
            playerDialog.tv_control.setImageResource(R.drawable.spot_tx_live_player_pause);
        }
    }

    @Override
    public void seekCompleted() {
    }

    @Override
    public void buffered(String tag, int percent) {
    }

    @Override
    public void error(String tag, int what, int extra) {
    }

    @Override
    public void info(String tag, int what, int extra) {
    }

    @Override
    protected void onDestroy() {
        // Clears every pending post, which stops the progress loop before the player is destroyed
        // so the runnable cannot query a destroyed player.
        handler.removeCallbacksAndMessages(null);
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
        player.onDestroy();
        super.onDestroy();
    }
}
