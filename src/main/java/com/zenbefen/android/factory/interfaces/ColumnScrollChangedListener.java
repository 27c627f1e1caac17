package com.zenbefen.android.factory.interfaces;

/**
 * Told by a module screen drawn under its transparent action bar how far its content scrolled
 * since the last time.
 */
public interface ColumnScrollChangedListener {
    /**
     * dy is the change since the last call, not the total offset.
     */
    void setDy(int dy);
}
