/*
 * Sends HTTP GET and form POST requests on a shared pool of worker threads and hands the response
 * text or an error message to listeners on the main thread. fetch builds the final URL in a fixed
 * order: it resolves the URL against the configured host, appends the member token, then
 * percent-encodes non-ASCII characters. Each request remembers the generation counter at send
 * time. cancel raises the counter, so answers to earlier requests are discarded instead of
 * reaching their listeners.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.net.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the content server: GET and POST on worker threads, answered on the main thread.
 * A URL that is not absolute is taken relative to the config's "api_host"; the signed-in member's
 * token goes with every request.
 */
public class DataRequestUtil {
    private static final int TIMEOUT = 15000;
    private static DataRequestUtil instance;

    private final Context mContext;
    /**
     * Static, so all instances share the four threads; requests beyond four running ones wait in
     * the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Listener calls are posted to the main thread, so listeners may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** Raised by cancel: answers of requests sent before it are dropped. */
    private volatile int generation;

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    private DataRequestUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A null context falls back to the application instance. The cached instance is replaced only
     * when the application context differs, and the new instance starts its generation counter at
     * zero.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new DataRequestUtil(context);
        }
        return instance;
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        execute(url, null, success, error);
    }

    /**
     * Parameters become a URL-encoded form body in the map's iteration order, e.g. {"content": "a
     * b", "time": 3} gives "content=a+b&time=3". A null value is sent as the text "null".
     */
    public void post(String url, SuccessResponseListener success, ErrorResponseListener error,
                     HashMap<String, Object> params) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The body is never null here, even with no parameters, so post always sends a POST;
        // request passes null and gets a GET.
        execute(url, body.toString(), success, error);
    }

    private void execute(final String url, final String body, final SuccessResponseListener success,
                         final ErrorResponseListener error) {
        // Captured before the work is queued, so a cancel between sending and answering makes sent
        // differ from generation.
        final int sent = generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from fetch, including an HTTP status of 400 or above, takes
                    // the error path below.
                    final String response = fetch(url, body);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null && sent == generation) {
                                success.successResponse(response);
                            }
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error != null && sent == generation) {
                                // The listener gets one localized message, not the exception's
                                // detail.
                                error.errorResponse(mContext.getString(R.string.core_net_request_error));
                            }
                        }
                    });
                }
            }
        });
    }

    /** Drops the answers of the requests sent so far. */
    public void cancel(Context context) {
        // Raising the counter drops every request this instance has sent so far, whatever context
        // is passed.
        generation++;
    }

    /**
     * Empty URLs and absolute http and https URLs pass through unchanged. Any other text is
     * appended to config_map "api_host", e.g. "news/list" becomes api_host + "news/list", and it
     * stays as it is when api_host is missing.
     */
    public static String resolve(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api_host", "") + url;
    }

    private static String withToken(String url) {
        // No token is added when no member is signed in or when the URL already carries one.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || url.contains("access_token=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "access_token=" + Variable.SETTING_USER_TOKEN;
    }

    /** The URL with characters outside ASCII percent-encoded as UTF-8, as Android's connection sends it. */
    private static String ascii(String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Steps by code point, so a character outside the BMP, stored as two chars, is encoded as
        // one unit.
        for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
            int c = url.codePointAt(i);
            if (c < 0x80) {
                sb.append((char) c);
            } else {
                // Example: "é" (U+00E9) is the bytes C3 A9 and becomes "%C3%A9". ASCII characters,
                // including existing % escapes, are copied unchanged.
                for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        return sb.toString();
    }

    private static String fetch(String url, String body) throws IOException {
        // Resolve runs first so the token follows the full path, and encoding runs last so it
        // covers the whole URL, host and token included.
        HttpURLConnection connection = (HttpURLConnection) new URL(ascii(withToken(resolve(url)))).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or above becomes an IOException, so the caller reports an error
            // rather than passing an error page on.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream, and the whole body is
            // buffered before being decoded as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
