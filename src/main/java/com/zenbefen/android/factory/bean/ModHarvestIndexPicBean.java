/*
 * Holds one picture as four address parts plus its size, and is Serializable. normalUrl is the
 * only derived value, built by joining the parts.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture of the harvest module's answers: {host, dir, filepath, filename} and its own size.
 */
public class ModHarvestIndexPicBean implements Serializable {
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    /**
     * Size is text here, unlike ImageData's int fields, so parse it before use.
     */
    private String imgwidth;
    private String imgheight;

    /** The picture's URL. */
    public String normalUrl() {
        return nonNull(host) + nonNull(dir) + nonNull(filepath) + nonNull(filename);
    }

    /**
     * Maps null to "" so that a missing part cannot add the word "null" to the URL.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }
}
