/*
 * Single-method callback that VideoPlayerBase calls from completed().
 */
package com.zenbefen.android.factory.player;

/**
 * Told when the stream has played to its end.
 */
public interface OnCompletionListener {
    void onCompletion();
}
