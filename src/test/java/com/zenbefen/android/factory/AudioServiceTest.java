/*
 * Runs AudioService under Robolectric against a fake 10-second media file and records its
 * broadcasts as text. The test plays from 20 percent, follows the progress each second and the
 * saved position, seeks to 90 percent until completion, then restarts, pauses, resumes and closes
 * the service. Time moves only when the main looper is idled.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zenbefen.android.factory.service.AudioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The audio service's rules: start part-way, progress, seek, completion, pause and close. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    private final List<String> heard = new ArrayList<>();

    private void listen(Application app, String suffix) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An entry is the action suffix, then any state and position extras, e.g.
                // ".progress 2000" or ".media.state playing".
                heard.add(suffix + (intent.hasExtra("state") ? " " + intent.getStringExtra("state") : "")
                        + (intent.hasExtra("position") ? " " + intent.getLongExtra("position", 0) : ""));
            }
        }, new IntentFilter(app.getPackageName() + suffix));
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs what falls due, which drives the fake player
        // and any progress reports scheduled by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsFromThePercentReportsProgressSeeksCompletesAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://media.example/audio/1.mp3";
        // Duration 10000 ms and no preparation delay, so play can start as soon as the looper
        // runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        listen(app, ".media.state");
        listen(app, ".progress");
        listen(app, ".complete");
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();

        // current_pos 20 is a percent: 20 of 10000 ms gives the 2000 that the progress check
        // expects.
        Intent play = new Intent(app, AudioService.class).putExtra("state", "play").putExtra("url", url)
                .putExtra("current_pos", 20).putExtra("vodid", "7").putExtra("vodname", "一集").putExtra("fid", "30")
                .putExtra("outLink", "vod#VodAudioDetailsPlay?id=7");
        service.withIntent(play).startCommand(0, 1);
        idle(10);
        assertTrue(AudioService.playing);
        assertEquals("vod#VodAudioDetailsPlay?id=7", AudioService.outLink);
        assertTrue(heard.contains(".media.state playing"));
        assertTrue(heard.contains(".progress 2000"));
        // One second later progress is 3000, and the stored position matches it.
        idle(1000);
        assertTrue(heard.contains(".progress 3000"));
        SharedPreferences last = app.getSharedPreferences("audiostaue", Context.MODE_PRIVATE);
        assertEquals("30", last.getString("fid", ""));
        assertEquals(3000, last.getLong("vod_play_currentpos", 0));

        // 90 percent puts play at 9000 ms; a second on it reaches 10000, which may show up as
        // progress or as completion.
        app.sendBroadcast(new Intent(app.getPackageName() + ".seekBar").putExtra("seekBarPosition", 90));
        idle(1000);
        assertTrue(heard.contains(".progress 10000") || heard.contains(".complete"));
        // A further second makes sure completion came and playing was cleared.
        idle(1000);
        assertTrue(heard.contains(".complete"));
        assertFalse(AudioService.playing);

        service.withIntent(play).startCommand(0, 2);
        idle(10);
        // Pause is checked without idling, so it takes effect within startCommand.
        service.withIntent(new Intent(app, AudioService.class).putExtra("state", "pause")).startCommand(0, 3);
        assertFalse(AudioService.playing);
        assertTrue(heard.contains(".media.state pause"));
        service.withIntent(new Intent(app, AudioService.class).putExtra("state", "playing")).startCommand(0, 4);
        assertTrue(AudioService.playing);
        // isClose "1" with pause makes the service stop itself.
        service.withIntent(new Intent(app, AudioService.class).putExtra("state", "pause").putExtra("isClose", "1"))
                .startCommand(0, 5);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
