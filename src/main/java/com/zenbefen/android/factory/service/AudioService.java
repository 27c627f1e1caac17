/*
 * Runs one MediaPlayer for the whole life of the service and drives it from start commands, so a
 * track keeps playing outside any screen. Commands, the player's callbacks and the two registered
 * receivers all change the shared prepared and playing flags. While a track plays, a main-thread
 * Handler repeats the progress task each second. play resets the player and prepares it
 * asynchronously, and onPrepared then seeks to the start percent and starts, so resume or seek
 * commands that arrive before preparation are ignored.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.AudioSharedPreference;

/**
 * Plays the audio URL it is started with through Android's MediaPlayer. Commands come as the
 * intent's "state": "play" (a new URL, from "current_pos" percent; "vodid", "vodname", "fid" name
 * the track), "playing" (resume) and "pause" ("isClose"="1" also ends the service). It broadcasts
 * "&lt;package&gt;.media.state" (state playing, pause or stop), ".progress" (position and total, ms,
 * each second), ".complete" at a track's end and ".telephone" when a call pauses it; it seeks on
 * ".seekBar" (seekBarPosition, percent). The static fields tell the screens what plays, and the
 * "audiostaue" preferences keep the last track listened to.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /** "vod" or "live", set by the screen that starts the service. */
    public static String MODE = "vod";
    /**
     * Static so screens can read it without binding; it is true only from a start until a pause,
     * completion, error or destroy.
     */
    public static boolean playing = false;
    /** The link back to the screen that plays. */
    public static String outLink;

    private MediaPlayer player;
    /**
     * Set only in onPrepared; getDuration and seekTo are guarded by it, because they are invalid
     * while the player is idle or still preparing.
     */
    private boolean prepared;
    /**
     * Percent of the duration to jump to once the track is prepared; 0, or 100 and above, start at
     * the beginning.
     */
    private int startPercent;
    private String vodId;
    private String vodName;
    private String fid;
    /**
     * Bound to the main looper, so the progress task and the MediaPlayer calls it makes run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Ends the chain without rescheduling when nothing plays; pause, completion, error and
            // destroy also remove the task.
            if (!prepared || !player.isPlaying()) {
                return;
            }
            long position = player.getCurrentPosition();
            long total = player.getDuration();
            Intent intent = new Intent(getPackageName() + ".progress");
            intent.putExtra("position", position);
            intent.putExtra("total", total);
            sendBroadcast(intent);
            // Saved on each tick, so the stored position lags the real one by about a second at
            // most.
            saveState(position, total);
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver seekReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored in live mode and before preparation. For example, percent 25 of a 200000 ms
            // track seeks to 50000 ms; multiplying in long keeps duration times percent from
            // overflowing int.
            if (prepared && !"live".equals(MODE)) {
                int percent = intent.getIntExtra("seekBarPosition", 0);
                player.seekTo((int) ((long) player.getDuration() * percent / 100));
            }
        }
    };

    private final BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Any non-idle phone state pauses playback and tells the screens; going back to idle
            // does not resume it.
            if (playing && !TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                pause();
                sendBroadcast(new Intent(getPackageName() + ".telephone"));
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        registerReceiver(seekReceiver, new IntentFilter(getPackageName() + ".seekBar"));
        registerReceiver(phoneReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // There is nothing to act on without an intent.
            return START_NOT_STICKY;
        }
        if (intent.getStringExtra("outLink") != null) {
            outLink = intent.getStringExtra("outLink");
        }
        // a new track names itself, or is none of the lists' episodes (the audio column details)
        if (intent.getStringExtra("vodid") != null || "play".equals(intent.getStringExtra("state"))) {
            // A play command without vodid clears vodId, which stops saveState from storing that
            // track.
            vodId = intent.getStringExtra("vodid");
            vodName = intent.getStringExtra("vodname");
            fid = intent.getStringExtra("fid");
        }
        String state = intent.getStringExtra("state");
        if ("play".equals(state)) {
            // current_pos is a percent, not a position in milliseconds, and defaults to 0.
            play(intent.getStringExtra("url"), intent.getIntExtra("current_pos", 0));
        } else if ("playing".equals(state)) {
            // Resume is ignored until the current track is prepared.
            if (prepared) {
                player.start();
                playing = true;
                state("playing");
                handler.post(progress);
            }
        } else if ("pause".equals(state)) {
            pause();
            if ("1".equals(intent.getStringExtra("isClose"))) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void play(String url, int percent) {
        // Drops any pending progress tick so no report for the old track runs against the reset
        // player.
        handler.removeCallbacks(progress);
        startPercent = percent;
        prepared = false;
        playing = false;
        // reset returns the player to idle, the only state in which setDataSource is accepted.
        player.reset();
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // On a failed data source, the player stays idle and a stop is broadcast; prepared
            // stays false, so later resume and seek commands do nothing.
            state("stop");
        }
    }

    /**
     * Callable in any state: the player is paused only when prepared and playing, but the flag,
     * the progress task and the pause broadcast are always updated.
     */
    private void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        playing = false;
        handler.removeCallbacks(progress);
        state("pause");
    }

    private void state(String state) {
        Intent intent = new Intent(getPackageName() + ".media.state");
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    private void saveState(long position, long total) {
        // Tracks started without a vodid are never stored.
        if (TextUtils.isEmpty(vodId)) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences(AudioSharedPreference.NAME, MODE_PRIVATE).edit();
        editor.putString("fid", fid);
        editor.putString("vod_play_id", vodId);
        editor.putString("vod_play_name", vodName);
        editor.putLong("vod_play_currentpos", position);
        editor.putLong("vod_play_totalpos", total);
        editor.apply();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Example: startPercent 40 with a 300000 ms duration seeks to 120000 ms; a duration of 0
        // or below skips the seek.
        if (startPercent > 0 && startPercent < 100 && mp.getDuration() > 0) {
            mp.seekTo((int) ((long) mp.getDuration() * startPercent / 100));
        }
        mp.start();
        playing = true;
        state("playing");
        handler.post(progress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        handler.removeCallbacks(progress);
        // Position and total are both stored as the duration, so the saved track reads as played
        // to its end.
        saveState(mp.getDuration(), mp.getDuration());
        sendBroadcast(new Intent(getPackageName() + ".complete"));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        playing = false;
        handler.removeCallbacks(progress);
        state("stop");
        // Returning true consumes the error, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        // Both receivers were registered in onCreate, so each is unregistered once here.
        unregisterReceiver(seekReceiver);
        unregisterReceiver(phoneReceiver);
        // After release the player object must not be used; the progress task was removed before
        // this point so no tick touches it.
        player.release();
        prepared = false;
        playing = false;
        state("stop");
        super.onDestroy();
    }
}
