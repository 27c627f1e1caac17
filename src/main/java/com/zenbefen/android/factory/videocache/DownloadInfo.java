/*
 * Holds one download's data. DownloadManager reads downloadUrl, autoRename, fileName and
 * fileSavePath to fetch the file. The other fields are only stored and returned.
 */
package com.zenbefen.android.factory.videocache;

/**
 * A video to download: its URL, the file it goes to, and what the cache list shows of it.
 */
public class DownloadInfo {
    private String downloadUrl;
    private boolean autoRename;
    /**
     * The file's name inside fileSavePath, used only while autoRename is false.
     */
    private String fileName;
    /**
     * Folder the file is written into; DownloadManager does not create it.
     */
    private String fileSavePath;
    private int video_id;
    private String indexpic;
    private String create_time;
    private String is_audio;
    private long duration;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
