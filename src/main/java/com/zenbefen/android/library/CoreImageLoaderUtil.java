/*
 * Fetches an image on a shared background pool, either by decoding an inline base64 data URL or by
 * downloading it over HTTP. It optionally resizes the image, then posts the result to the main
 * thread. There the listener gets onResourceReady with the bitmap, or onLoadFailed when nothing
 * usable came back.
 */
package com.zenbefen.android.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.util.DataRequestUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its URL on a worker thread and hands the bitmap over on the main thread.
 */
public class CoreImageLoaderUtil {
    /**
     * Two threads shared by every call, so at most two loads run at once and the rest wait in the
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so listener calls happen on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface LoadingImageListener {
        void onLoadFailed();

        <T> void onResourceReady(T model);
    }

    /** width and height (0 for none) bound the decoded size. */
    public static void loadingImg(Context context, final String url, final LoadingImageListener listener,
                                  final int width, final int height) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Everything after the first comma is decoded; with no comma indexOf gives -1
                    // and the whole string is decoded.
                    if (url.startsWith("data:")) {
                        // a picture sent inline, "data:<type>;base64,<bytes>"
                        byte[] bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } else {
                        HttpURLConnection connection = (HttpURLConnection) new URL(DataRequestUtil.resolve(url)).openConnection();
                        // 15 seconds each for connecting and for reading.
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(15000);
                        InputStream in = connection.getInputStream();
                        // A stream that is not an image decodes to null and counts as a failure.
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                    if (bitmap != null && width > 0 && height > 0) {
                        // Stretched to exactly width by height, without keeping the aspect ratio.
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                } catch (Exception e) {
                    // Any exception from the network, decoding or resizing ends as a failure
                    // reported to the listener, not a crash on the worker.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onLoadFailed();
                        } else {
                            listener.onResourceReady(result);
                        }
                    }
                });
            }
        });
    }
}
