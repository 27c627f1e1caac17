package com.zenbefen.android.factory.comptencentplayer.Interface;

/**
 * A live or recorded stream player that a screen can release.
 */
public interface TencentLivePlayer {
    /**
     * Called by a screen to release the player it no longer shows.
     */
    void releasePlay();
}
