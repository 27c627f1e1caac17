package standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * Shared by the stand-ins of the video decoders that can't be had (Pili's PLDroidPlayer and
 * Tencent's LiteAV player). It decodes nothing: it opens the URL it is given (http, https, a file
 * path or file: URL) and reads an HLS playlist's segment lengths for the duration, no
 * "#EXT-X-ENDLIST" meaning live; any other reachable media is played as a live stream. Playback
 * runs on a clock of the main looper, so prepared, buffering, progress and completion come as a
 * player would send them; a URL that can't be opened gives an error.
 */
public class StreamStandIn {

    /** What a decoder reports; all calls come on the main looper. */
    public interface Callback {
        void onPrepared();

        void onBuffering(int percent);

        void onProgress();

        void onCompletion();

        void onError(int code);

        void onSeekComplete();
    }

    public static final int ERROR_OPEN = -1;
    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private int timeout = 10000;
    private int retries = 1;
    private boolean forceLive;
    private String url;
    private int session;
    private boolean prepared;
    private boolean playing;
    private boolean live;
    /** A playlist that has ended (#EXT-X-ENDLIST): a live stream of it is a closed broadcast. */
    private boolean ended;
    private long duration;
    private long position;
    private long startedAt;

    public StreamStandIn(Callback callback) {
        this.callback = callback;
    }

    public void setTimeout(int ms) {
        timeout = ms;
    }

    public void setRetries(int times) {
        retries = Math.max(1, times);
    }

    public void setForceLive(boolean live) {
        forceLive = live;
    }

    public String getUrl() {
        return url;
    }

    /** Opens the URL off the main thread; prepared or an error follows on the main looper. */
    public void open(final String url, final boolean playWhenReady) {
        stop();
        this.url = url;
        final int mine = ++session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                for (int i = 0; i < retries && body == null; i++) {
                    body = read(url);
                }
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mine != session) {
                            return;
                        }
                        if (result == null) {
                            callback.onError(ERROR_OPEN);
                            return;
                        }
                        ready(result, playWhenReady);
                    }
                });
            }
        }, "stream-stand-in").start();
    }

    private void ready(String body, boolean playWhenReady) {
        long total = 0;
        boolean playlist = body.startsWith("#EXTM3U");
        for (String line : body.split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                String v = line.substring(8).split(",")[0].trim();
                total += (long) (Double.parseDouble(v) * 1000);
            }
        }
        ended = playlist && body.contains("#EXT-X-ENDLIST");
        live = forceLive || !ended;
        duration = live ? 0 : total;
        // a live stream is joined at its edge
        position = live ? total : 0;
        prepared = true;
        callback.onBuffering(100);
        callback.onPrepared();
        if (playWhenReady) {
            start();
        }
    }

    private String read(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            InputStream in;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                URLConnection c = new URL(url).openConnection();
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                if (((HttpURLConnection) c).getResponseCode() >= 400) {
                    return null;
                }
                in = c.getInputStream();
            } else if (url.startsWith("file:") || url.startsWith("/")) {
                in = new FileInputStream(new File(url.startsWith("file:") ? new URL(url).getPath() : url));
            } else {
                return null;
            }
            try (Scanner s = new Scanner(in, "UTF-8")) {
                s.useDelimiter("\\A");
                return s.hasNext() ? s.next() : "";
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            // a closed broadcast ends once joined at its edge
            if (!live && getPosition() >= duration || live && ended) {
                position = live ? getPosition() : duration;
                playing = false;
                callback.onProgress();
                callback.onCompletion();
                return;
            }
            callback.onProgress();
            handler.postDelayed(this, live ? TICK : Math.min(TICK, duration - getPosition()));
        }
    };

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (!live && position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, live ? TICK : Math.min(TICK, duration - position));
    }

    public void pause() {
        if (playing) {
            position = getPosition();
            playing = false;
        }
        handler.removeCallbacks(tick);
    }

    public void stop() {
        session++;
        pause();
        prepared = false;
        position = 0;
        duration = 0;
    }

    /** Moves to the time (ms); a live stream can't be moved. */
    public void seekTo(long ms) {
        if (!prepared || live) {
            return;
        }
        boolean was = playing;
        pause();
        position = Math.max(0, Math.min(ms, duration));
        callback.onSeekComplete();
        if (was) {
            start();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isLive() {
        return live;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        if (!playing) {
            return position;
        }
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return live ? now : Math.min(now, duration);
    }
}
