/*
 * Robolectric tests for the audio screens and the audio service that plays their tracks. The
 * screens send start-service intents. Robolectric only queues these, so run() takes every queued
 * AudioService intent and hands it to the single ServiceController built in @Before, recording
 * each one in commands. lastUrl() then reads which track the newest command asked for.
 * ShadowMediaPlayer makes every track one minute long, so idling the main looper moves playback
 * forward and can reach a track's end. The mini players, FloatWindowService and
 * FloatWindowService2, are other started services. They are checked from the queue, or, in two
 * tests, built over state saved in the "audios" shared preferences.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static com.zenbefen.android.factory.ModVodStyle7Test.find;
import static com.zenbefen.android.factory.ModVodStyle7Test.next;
import static com.zenbefen.android.factory.ModVodStyle7Test.open;
import static com.zenbefen.android.factory.ModVodStyle7Test.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.views.floatwindow.FloatView2;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The audio screens driving the audio service, and the floating mini player following it. */
@RunWith(RobolectricTestRunner.class)
public class VodAudioTest {
    /**
     * One service instance serves a whole test, so its state carries from one command to the next
     * as it would on a device.
     */
    private ServiceController<AudioService> service;
    /**
     * Holds every command handed to the service, in order. Its size after an add doubles as the
     * startId.
     */
    private final List<Intent> commands = new ArrayList<>();

    @Before
    public void player() {
        // the test host's MediaPlayer: every episode a minute long, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // playing is static, so it is cleared before each test to keep one test's playback from
        // leaking into the next.
        AudioService.playing = false;
        com.zenbefen.android.factory.variable.Variable.OPENSHOWQUICKENTRY = "0";
        service = Robolectric.buildService(AudioService.class).create();
    }

    @After
    public void quiet() {
        AudioService.playing = false;
    }

    /** Hands the service what the screens started it with, as Android would. */
    private void run() {
        Application app = RuntimeEnvironment.getApplication();
        idle(10);
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (AudioService.class.getName().equals(i.getComponent().getClassName())) {
                commands.add(i);
                service.withIntent(i).startCommand(0, commands.size());
            }
        }
        // A second idle lets the service's own posted work run after the commands.
        idle(10);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String lastUrl() {
        // Reads the "url" extra of the newest command. It throws if no command has been delivered
        // yet.
        return commands.get(commands.size() - 1).getStringExtra("url");
    }

    @Test
    public void audioDetailsListTheEpisodesAndPlayTheFirstThenTheTappedAndTheNextWithOneMiniPlayer() {
        AppTestSupport.cms();
        Activity a = open("vod#ModVodStyle7AudioDetails2?id=30&name=晚间电台");
        // Waits for the third episode's title, which means the episode list has loaded.
        waitFor(() -> shown(a).contains("晚间电台 第3期"));
        assertTrue(shown(a).toString(), shown(a).contains("晚间电台"));
        run();
        // Opening the details plays the first episode, a201, with no tap.
        assertEquals("http://media.example/media/a201.mp3", lastUrl());
        assertEquals("vod#ModVodStyle7AudioDetails2?id=30", AudioService.outLink);
        assertTrue(AudioService.playing);
        // 2000 ms of looper time moves the shadow player two seconds in, which the current-time
        // text shows as "00:02".
        idle(2000);
        assertEquals("00:02", ((TextView) a.findViewById(com.zenbefen.android.factory.modvodstyle7.R.id.cur_time)).getText().toString());

        ((View) find(a.getWindow().getDecorView(), "晚间电台 第2期").getParent()).performClick();
        run();
        assertEquals("http://media.example/media/a202.mp3", lastUrl());
        // at its end the next episode plays
        idle(61000);
        run();
        assertEquals("http://media.example/media/a203.mp3", lastUrl());

        // share (menu 3) offers the share platforms
        a.findViewById(3).performClick();
        idle(100);
        assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

        // left while it plays, the details' mini player shows on the screen it goes back to (the vod home), and its close ends it
        Robolectric.buildActivity(com.zenbefen.android.factory.base.ModuleActivity.class, new Intent().putExtra("sign", "vod")).setup();
        // The vod home is built while a track plays. The mini player it starts is read straight
        // from the queue, before any run() call could drop it.
        Intent mini = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), mini.getComponent().getClassName());
        FloatWindowService window = Robolectric.buildService(FloatWindowService.class, mini).create().get();
        window.getFloatView().findViewById(R.id.float_window_vod_stop).performClick();
        // The close button on the mini player makes the service stop itself.
        assertTrue(shadowOf(window).isStoppedBySelf());
        // while it plays, an episode tapped in another column's list plays
        Activity list = open("vod#VodAudioListDetails?id=31");
        waitFor(() -> shown(list).contains("故事电台 第2期"));
        ((View) find(list.getWindow().getDecorView(), "故事电台 第2期").getParent()).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Clears the queue so that miniPlayers() below sees only what was started from here on.
        shadowOf(app).clearStartedServices();
        VodAudioDetailsPlayActivity play = Robolectric.buildActivity(VodAudioDetailsPlayActivity.class, next()).setup().get();
        // no mini player over the player screen; left playing, only the player's own shows
        assertEquals(List.of(), miniPlayers());
        run();
        assertEquals("http://media.example/media/a212.mp3", lastUrl());
        // Makes the ActivityManager report AudioService as running, so the screen finds it when it
        // looks at running services.
        shadowOf((android.app.ActivityManager) play.getSystemService(Activity.ACTIVITY_SERVICE)).setServices(running(AudioService.class));
        play.onBackPressed();
        open("vod#VodAudioListDetails?id=31");
        // After going back to the list, the only mini player started is FloatWindowService2. The
        // details screen's FloatWindowService does not start.
        assertEquals(List.of(FloatWindowService2.class.getName()), miniPlayers());
    }

    private static List<String> miniPlayers() {
        // Lists the class names of queued services other than AudioService. Intents already taken
        // by run() or by getNextStartedService are not included.
        List<String> started = new ArrayList<>();
        for (Intent i : shadowOf((Application) RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (!AudioService.class.getName().equals(i.getComponent().getClassName())) {
                started.add(i.getComponent().getClassName());
            }
        }
        return started;
    }

    @Test
    public void episodeListAndPlayerPlayPauseSeekNextPreviousAndTheMiniPlayerFollows() throws Exception {
        AppTestSupport.cms();
        Activity list = open("vod#VodAudioListDetails?id=31");
        waitFor(() -> shown(list).contains("故事电台 第3期"));
        // No "上次收听" entry shows before anything has been listened to.
        assertFalse(shown(list).toString(), shown(list).stream().anyMatch(t -> t.startsWith("上次收听")));
        // a second refresh keeps one copy of each episode for the player
        ((com.zenbefen.android.factory.views.ListViewLayout) list.findViewById(R.id.listView)).firstLoad();
        idle(1000);
        waitFor(() -> shown(list).contains("故事电台 第3期"));

        ((View) find(list.getWindow().getDecorView(), "故事电台 第2期").getParent()).performClick();
        Intent playIntent = next();
        assertEquals(VodAudioDetailsPlayActivity.class.getName(), playIntent.getComponent().getClassName());
        // The player receives the whole list, three episodes, under the "items" extra.
        assertEquals(3, ((ArrayList<?>) playIntent.getSerializableExtra("items")).size());
        org.robolectric.android.controller.ActivityController<VodAudioDetailsPlayActivity> playController =
                Robolectric.buildActivity(VodAudioDetailsPlayActivity.class, playIntent).setup();
        VodAudioDetailsPlayActivity play = playController.get();
        run();
        assertEquals("http://media.example/media/a212.mp3", lastUrl());
        TextView title = play.findViewById(R.id.vod_audio_play_title);
        assertEquals("故事电台 第2期", title.getText().toString());
        idle(3000);
        assertEquals("00:03", ((TextView) play.findViewById(R.id.vod_audio_play_current_time)).getText().toString());

        play.findViewById(R.id.vod_audio_play_play).performClick();
        run();
        assertFalse(AudioService.playing);
        play.findViewById(R.id.vod_audio_play_play).performClick();
        run();
        assertTrue(AudioService.playing);

        SeekBar seek = play.findViewById(R.id.vod_audio_play_seekbar);
        // The seek handling should find the audio service running.
        shadowOf((android.app.ActivityManager) play.getSystemService(Activity.ACTIVITY_SERVICE)).setServices(running(AudioService.class));
        // A 1000 px wide seek bar touched at x = 500 lands near its middle. For a 60000 ms track
        // that is about 30000 ms. Padding and the following 1000 ms idle move it a little, hence
        // the range from 00:28 to 00:33. The string compare works because both strings have the
        // fixed mm:ss width.
        seek.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        seek.layout(0, 0, 1000, 60);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Arguments: down time 0, event time 0, the action, x 500, y 30, meta state 0. A down
            // followed by an up counts as one tap on that point.
            seek.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 500, 30, 0));
        }
        idle(1000);
        String at = ((TextView) play.findViewById(R.id.vod_audio_play_current_time)).getText().toString();
        assertTrue(at, at.compareTo("00:28") >= 0 && at.compareTo("00:33") <= 0);

        play.findViewById(R.id.vod_audio_play_next).performClick();
        run();
        // next goes from a212 to a213. The second next wraps to a211, and previous from a211 wraps
        // back to a213.
        assertEquals("http://media.example/media/a213.mp3", lastUrl());
        // Waits 710 ms of wall-clock time, not looper time. Idling the looper does not move System
        // time, so any tap spacing the screen measures by the clock needs a real wait.
        Thread.sleep(710);
        play.findViewById(R.id.vod_audio_play_next).performClick();
        run();
        assertEquals("http://media.example/media/a211.mp3", lastUrl());
        Thread.sleep(710);
        play.findViewById(R.id.vod_audio_play_previous).performClick();
        run();
        assertEquals("http://media.example/media/a213.mp3", lastUrl());
        play.findViewById(R.id.vod_audio_play_more).performClick();
        // The more button must open a popup window.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // leaving the player keeps the track for the mini player, which shows it and its state
        play.onBackPressed();
        Activity again = open("vod#VodAudioListDetails?id=31");
        // Going back to the list starts FloatWindowService2. It shows a213's title, the last track
        // played.
        Intent shows = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatWindowService2.class.getName(), shows.getComponent().getClassName());
        FloatView2 mini = Robolectric.buildService(FloatWindowService2.class, shows).create().get().getFloatView();
        assertEquals("故事电台 第3期", ((TextView) mini.findViewById(R.id.float_window_vod_title)).getText().toString());
        // Sent straight to the service with startId 99 rather than through run(), so commands and
        // lastUrl stay as they were.
        service.withIntent(new Intent(RuntimeEnvironment.getApplication(), AudioService.class).putExtra("state", "pause"))
                .startCommand(0, 99);
        idle(10);
        android.widget.ImageView miniPlay = mini.findViewById(R.id.float_window_vod_playing);
        assertEquals(R.drawable.float_window_vod_pause, shadowOf(miniPlay.getDrawable()).getCreatedFromResId());
        // a call pauses the audio: the mini player shows it paused
        Application app = RuntimeEnvironment.getApplication();
        // Action names are built from the package name. A call broadcast that follows a playing
        // state must leave the mini player showing the pause drawable.
        app.sendBroadcast(new Intent(app.getPackageName() + ".media.state").putExtra("state", "playing"));
        app.sendBroadcast(new Intent(app.getPackageName() + ".telephone"));
        idle(10);
        assertEquals(R.drawable.float_window_vod_pause, shadowOf(miniPlay.getDrawable()).getCreatedFromResId());
        // paused half-way, the next track after a completion starts from its beginning
        app.sendBroadcast(new Intent(app.getPackageName() + ".progress").putExtra("position", 30000L).putExtra("total", 60000L));
        idle(10);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(app.getPackageName() + ".complete"));
        idle(10);
        boolean miniPlayed = false;
        // Drains the queue. Only play commands without an outLink count, and each must start at
        // position 0.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if ("play".equals(i.getStringExtra("state")) && !i.hasExtra("outLink")) {
                miniPlayed = true;
                assertEquals(0, i.getIntExtra("current_pos", -1));
            }
        }
        assertTrue(miniPlayed);

        // the list offers the last episode listened to
        waitFor(() -> shown(again).stream().anyMatch(t -> t.startsWith("上次收听")));
        // until a track of the audio column details plays, which is none of its episodes
        Activity details = open("vod#ModVodStyle7AudioDetails2?id=30&name=晚间电台");
        waitFor(() -> shown(details).contains("晚间电台 第3期"));
        run();
        idle(2000);
        Activity third = open("vod#VodAudioListDetails?id=31");
        waitFor(() -> shown(third).contains("故事电台 第3期"));
        assertFalse(shown(third).stream().anyMatch(t -> t.startsWith("上次收听")));
    }

    @Test
    public void miniPlayerShowsTheSavedTrackThoughAPieceOfTheSavedListIsUnreadable() {
        // The first piece of the saved list is "null". The mini player must still show the saved
        // track, "第2期".
        saveForMiniPlayer("null;" + episode("211", "故事电台 第1期") + ";" + episode("212", "故事电台 第2期") + ";");
        FloatView2 mini = Robolectric.buildService(FloatWindowService2.class).create().get().getFloatView();
        assertEquals("故事电台 第2期", ((TextView) mini.findViewById(R.id.float_window_vod_title)).getText().toString());
    }

    @Test
    public void closedMiniPlayerNoLongerPlaysTheNextTrackWhenOneEnds() {
        saveForMiniPlayer(episode("211", "故事电台 第1期") + ";" + episode("212", "故事电台 第2期") + ";");
        // Creates and then destroys the mini player before any track has ended.
        Robolectric.buildService(FloatWindowService2.class).create().destroy();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app.getPackageName() + ".complete"));
        run();
        // No AudioService command was sent after the completion broadcast.
        assertEquals(0, commands.size());
    }

    /** What the player screen leaves for the mini player: its track, paused, and the list, each ended by ";". */
    private static void saveForMiniPlayer(String list) {
        // commit writes synchronously, so the mini player built right after it reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("audios", 0).edit()
                .putString("vod_bean", episode("212", "故事电台 第2期")).putString("play", "pause")
                .putString("vod_content", list).commit();
    }

    private static String episode(String id, String title) {
        // Builds the JSON of one episode. Its video path ends in "a" plus the id plus ".mp3", so
        // id "212" ends in a212.mp3, matching the URLs checked against lastUrl().
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"video\":\"http://media.example/media/a" + id + ".mp3\"}";
    }

    @Test
    public void playerLeftAndReturnedToPlaysTheNextTrackOnlyOnceWhenOneEnds() {
        AppTestSupport.cms();
        Activity list = open("vod#VodAudioListDetails?id=31");
        waitFor(() -> shown(list).contains("故事电台 第2期"));
        ((View) find(list.getWindow().getDecorView(), "故事电台 第2期").getParent()).performClick();
        ActivityController<VodAudioDetailsPlayActivity> play =
                Robolectric.buildActivity(VodAudioDetailsPlayActivity.class, next()).setup();
        run();
        // The player is left and returned to without being destroyed. The test expects the screen
        // not to react twice to one completion.
        play.pause().stop().restart().resume();
        commands.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app.getPackageName() + ".complete"));
        run();
        // Exactly one command, for a213, follows the completion.
        assertEquals(1, commands.size());
        assertEquals("http://media.example/media/a213.mp3", lastUrl());
    }

    @Test
    public void playButtonAsksToChooseAProgramWhenTheTrackPlayingIsNotInTheList() {
        AppTestSupport.cms();
        Activity list = open("vod#VodAudioListDetails?id=31");
        waitFor(() -> shown(list).contains("故事电台 第2期"));
        ((View) find(list.getWindow().getDecorView(), "故事电台 第2期").getParent()).performClick();
        // The player's intent is kept but not built yet, so the details screen can play its own
        // episode in between.
        Intent player = next();
        // meanwhile the audio column details plays one of its own episodes
        Activity details = open("vod#ModVodStyle7AudioDetails2?id=30&name=晚间电台");
        waitFor(() -> shown(details).contains("晚间电台 第3期"));
        run();
        VodAudioDetailsPlayActivity play = Robolectric.buildActivity(VodAudioDetailsPlayActivity.class, player).setup().get();
        play.findViewById(R.id.vod_audio_play_play).performClick();
        idle(10);
        // The track playing is not in the player's list, so the play button shows this toast.
        assertEquals("请选择要播放的节目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioDetailsPlayTheirFirstEpisodeAgainWhenOpenedAfterItWasPaused() {
        AppTestSupport.cms();
        Activity a = open("vod#ModVodStyle7AudioDetails2?id=30&name=晚间电台");
        waitFor(() -> shown(a).contains("晚间电台 第3期"));
        run();
        a.findViewById(com.zenbefen.android.factory.modvodstyle7.R.id.pause_btn).performClick();
        run();
        assertFalse(AudioService.playing);
        commands.clear();
        Activity again = open("vod#ModVodStyle7AudioDetails2?id=30&name=晚间电台");
        waitFor(() -> shown(again).contains("晚间电台 第3期"));
        // Waits for the reopened screen's requests to end before its commands are counted.
        AppTestSupport.settleRequests();
        run();
        // One new command replays the first episode, a201, even though it had been paused.
        assertEquals(1, commands.size());
        assertEquals("http://media.example/media/a201.mp3", lastUrl());
        assertTrue(AudioService.playing);
    }

    private static List<android.app.ActivityManager.RunningServiceInfo> running(Class<?> c) {
        // Builds a one-entry running-services list, naming class c in the application's package.
        android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
        info.service = new android.content.ComponentName(RuntimeEnvironment.getApplication(), c);
        List<android.app.ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }
}
