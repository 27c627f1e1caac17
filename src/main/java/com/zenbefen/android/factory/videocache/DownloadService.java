/*
 * Hands out one DownloadManager for the whole process, made on the first getDownloadManager call;
 * onBind returns null, so the service cannot be bound.
 */
package com.zenbefen.android.factory.videocache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's video downloads.
 */
public class DownloadService extends Service {
    private static DownloadManager downloadManager;

    /**
     * Synchronized so two first calls at once still create only one manager.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
