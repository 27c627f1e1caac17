/*
 * Stand-in for Tencent's LiteAV player SDK (com.tencent.rtmp, the releases with TXVodPlayer.startPlay), which no
 * registry serves.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public String getCacheFolderPath() {
        return cacheFolderPath;
    }

    public void setMaxCacheItems(int items) {
        maxCacheItems = items;
    }

    public int getMaxCacheItems() {
        return maxCacheItems;
    }
}
