package com.zenbefen.android.factory.util.statistics;

/**
 * The kinds of action sent to the statistics service.
 */
public enum CloudEvent {
    /**
     * Renaming a constant changes the text that name() and toString() return.
     */
    click, comment, collect, share, live
}
