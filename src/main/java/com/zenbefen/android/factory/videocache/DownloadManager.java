/*
 * Downloads files one after another on a single worker thread. addNewDownload first records the
 * info in the list. The worker then resolves the URL through DataRequestUtil.resolve and streams
 * the body into fileSavePath plus the chosen name. Finally the outcome is posted to the callback
 * on the main looper, so callbacks may touch views.
 */
package com.zenbefen.android.factory.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.util.DataRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The video downloads: each fetches its URL into the file of its info on a worker thread and
 * tells its callback on the main thread.
 */
public class DownloadManager {
    /**
     * One thread, so queued downloads run strictly in the order they were added.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gains every info passed to addNewDownload, whether it finished, failed or is still waiting;
     * nothing in this class removes entries.
     */
    private final List<DownloadInfo> downloads = new ArrayList<>();

    public List<DownloadInfo> getDownloadInfoList() {
        return downloads;
    }

    public void addNewDownload(Context context, final DownloadInfo info, final DownloadRequestCallBack callBack) {
        downloads.add(info);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    String url = info.getDownloadUrl();
                    // With autoRename the name is everything after the last '/', so a URL ending
                    // in '/' gives an empty name.
                    String name = info.isAutoRename() ? url.substring(url.lastIndexOf('/') + 1) : info.getFileName();
                    HttpURLConnection connection = (HttpURLConnection) new URL(DataRequestUtil.resolve(url)).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(new File(info.getFileSavePath(), name))) {
                        byte[] buf = new byte[8192];
                        // Copies 8 KB at a time until read reports end of stream.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        // Runs after the streams close, whether the copy succeeded or threw.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so error stays non-null and
                    // the failure branch is taken.
                    error = String.valueOf(e.getMessage());
                }
                // Final copy so the posted Runnable can read the outcome.
                final String failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(info);
                        } else {
                            callBack.onFailure(info, failure);
                        }
                    }
                });
            }
        });
    }
}
