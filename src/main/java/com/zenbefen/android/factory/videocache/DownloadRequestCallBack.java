package com.zenbefen.android.factory.videocache;

/**
 * Hears how a download ended.
 */
public class DownloadRequestCallBack {

    /**
     * Empty defaults, so a caller overrides only the outcome it needs.
     */
    public void onSuccess(DownloadInfo info) {
    }

    public void onFailure(DownloadInfo info, String error) {
    }
}
