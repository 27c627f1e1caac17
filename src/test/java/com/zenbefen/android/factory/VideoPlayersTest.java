package com.zenbefen.android.factory;

import static com.zenbefen.android.factory.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.player.IVideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.video.VideoServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The local HLS server and the two players playing what it serves. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayersTest {
    /**
     * Two segments of 4.0 s and 2.0 s give a length of 6000 ms, and the end-list tag makes it a
     * finished VOD list.
     */
    private static final String PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n"
            + "#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n";
    private static VideoServer server;
    private static File folder;
    private static String url;

    @BeforeClass
    public static void serve() throws Exception {
        folder = Files.createTempDirectory("hls").toFile();
        Files.write(new File(folder, "m3u8File.m3u8").toPath(), PLAYLIST.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "seg0.ts").toPath(), new byte[]{0x47, 1, 2, 3});
        server = new VideoServer();
        // the port is fixed: wait while another run on this machine holds it
        for (int tries = 0; ; tries++) {
            try {
                server.start();
                break;
            } catch (java.net.BindException e) {
                // 120 retries 500 ms apart allow about a minute before the bind failure is
                // rethrown.
                if (tries == 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        // The playlist is asked for by the temp folder's absolute path placed after the port.
        url = "http://127.0.0.1:" + VideoServer.DEFAULT_SERVER_PORT + folder.getPath() + "/m3u8File.m3u8";
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Any connection or HTTP failure propagates as an exception, which serverAnswersThisDeviceOnly
     * relies on.
     */
    private static byte[] get(String address) throws Exception {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void serverServesThePlaylistAndItsSegments() throws Exception {
        assertEquals(PLAYLIST, new String(get(url), StandardCharsets.UTF_8));
        // The segment is requested at the root path rather than under the folder, and the bytes
        // written in serve must come back unchanged.
        assertArrayEquals(new byte[]{0x47, 1, 2, 3}, get("http://127.0.0.1:" + VideoServer.DEFAULT_SERVER_PORT + "/seg0.ts"));
    }

    @Test
    public void serverAnswersThisDeviceOnly() {
        // another address of this machine, as a host on the network would reach it
        try {
            get("http://127.0.0.2:" + VideoServer.DEFAULT_SERVER_PORT + folder.getPath() + "/m3u8File.m3u8");
            throw new AssertionError("served to another address");
        } catch (Exception e) {
            // Only a refused connection passes; an HTTP error or any other failure fails the test
            // with its text.
            assertTrue(e.toString(), e instanceof java.net.ConnectException);
        }
    }

    /** The listener calls in order. */
    static class Calls implements VideoPlayerListener {
        /**
         * Listener calls in arrival order; info is not recorded, so checks see only these five
         * kinds.
         */
        final List<String> calls = new ArrayList<>();

        public void prepared() { calls.add("prepared"); }
        public void completed() { calls.add("completed"); }
        public void seekCompleted() { calls.add("seekCompleted"); }
        public void buffered(String tag, int percent) { calls.add("buffered " + tag + " " + percent); }
        public void error(String tag, int what, int extra) { calls.add("error " + tag); }
        public void info(String tag, int what, int extra) { }
    }

    /**
     * Runs the main looper's due messages over this much virtual time; the players' positions
     * follow this clock, not wall time.
     */
    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void playsPausesSeeksCompletes(IVideoPlayer player, Calls calls) {
        waitFor(() -> calls.calls.contains("prepared"));
        player.play();
        // 4.0 s + 2.0 s from the playlist.
        assertEquals(6000, player.getTime());
        play(2000);
        assertEquals(2000, player.getCurrentPos());
        player.onpause();
        play(1000);
        assertFalse(player.isplay());
        // A paused player keeps its position while the clock runs on.
        assertEquals(2000, player.getCurrentPos());
        player.seek(3000);
        play(600);
        // The TENCENT player, type 2, need not report seekCompleted.
        assertTrue(calls.calls.contains("seekCompleted") || player.getPlayerType() == 2);
        assertEquals(3000, player.getCurrentPos());
        player.play();
        play(2000);
        // At 3000 + 2000 = 5000 ms the stream still has 1000 ms left.
        assertFalse(calls.calls.contains("completed"));
        // 5000 + 1100 = 6100 ms passes the 6000 ms end.
        play(1100);
        assertTrue(calls.calls.contains("completed"));
        assertFalse(player.isplay());
    }

    @Test
    public void qiNiuPlaysAVodStreamAndRefusesOtherSchemes() {
        IVideoPlayer player = VideoPlayer.getPlayer(RuntimeEnvironment.getApplication(), VideoPlayer.QINIU_PLAYER);
        Calls calls = new Calls();
        player.setPlayerListener(calls);
        assertEquals(1, player.getPlayerType());
        // a live player switched back to vod plays the stream with its length
        player.setLive(true);
        player.setLive(false);
        player.setUrl(url);
        playsPausesSeeksCompletes(player, calls);
        // The QINIU player reports full buffering under its own tag.
        assertTrue(calls.calls.contains("buffered QINIU 100"));

        // Cleared so the checks below see only the calls caused by the new URL.
        calls.calls.clear();
        player.setUrl("rtmp://127.0.0.1/live/stream");
        waitFor(() -> calls.calls.contains("error QINIU"));
        assertFalse(calls.calls.contains("prepared"));
    }

    @Test
    public void tencentPlaysAVodStreamAndRefusesOtherSchemes() {
        IVideoPlayer player = VideoPlayer.getPlayer(RuntimeEnvironment.getApplication(), VideoPlayer.TENCENT_PLAYER);
        Calls calls = new Calls();
        player.setPlayerListener(calls);
        assertEquals(2, player.getPlayerType());
        player.setUrl(url);
        playsPausesSeeksCompletes(player, calls);

        calls.calls.clear();
        // A bare file path with no scheme: the TENCENT player neither prepares nor reports an
        // error and does not play.
        player.setUrl(folder.getPath() + "/m3u8File.m3u8");
        play(3000);
        assertTrue(calls.calls.isEmpty());
        assertFalse(player.isplay());
    }
}
