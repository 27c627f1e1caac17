package com.zenbefen.android.factory.player.impl;

/**
 * What a player reports; tag names the player ("QINIU", "TENCENT").
 */
public interface VideoPlayerListener {
    void prepared();

    void completed();

    void seekCompleted();

    void buffered(String tag, int percent);

    /**
     * The codes in what and extra mean whatever the player named by tag defines.
     */
    void error(String tag, int what, int extra);

    void info(String tag, int what, int extra);
}
