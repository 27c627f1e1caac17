/*
 * Holds a source's id, name, two address strings, an ImageData picture and a nested
 * SpotPlayStreamBean, with plain getters and setters. The nested objects are stored by reference,
 * so changing one after setting it changes what this object returns.
 */
package com.zenbefen.android.factory.bean;

/**
 * One source (camera, stream or recording) of a spot.
 */
public class SpotLiveInfo {
    private String id;
    private String name;
    private String url;
    /**
     * Kept apart from url and from the addresses inside play_stream; nothing here keeps them in
     * step.
     */
    private String playUrl;
    private ImageData indexPic;
    private SpotPlayStreamBean play_stream;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public SpotPlayStreamBean getPlay_stream() {
        return play_stream;
    }

    public void setPlay_stream(SpotPlayStreamBean play_stream) {
        this.play_stream = play_stream;
    }
}
