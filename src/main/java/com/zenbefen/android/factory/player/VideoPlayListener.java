package com.zenbefen.android.factory.player;

/**
 * The screen's answers to the player's buttons.
 */
public interface VideoPlayListener {
    /** Another stream (a camera angle) was chosen. */
    void loadVideoUrl(String url);

    /**
     * A tap on the full screen button; that button is hidden while in landscape.
     */
    void fullScreen();

    void share();

    void comment();

    void back();
}
