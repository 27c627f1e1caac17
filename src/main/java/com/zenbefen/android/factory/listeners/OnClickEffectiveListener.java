package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and drops the ones that follow it within half a
 * second, so a double tap doesn't open a screen twice.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    /**
     * One per listener instance, so separate views don't block each other.
     */
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // uptimeMillis doesn't jump with the wall clock; 0 means no click yet.
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return;
        }
        // Only a click that is let through restarts the window; dropped clicks don't extend it.
        lastClick = now;
        onClickEffective(v);
    }

    public abstract void onClickEffective(View v);

    /**
     * Static, so a tap on any view counts against the next tap on any other.
     */
    private static long lastFastClick;

    /** For views without this listener: whether a tap follows the last counted one too closely. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (lastFastClick != 0 && now - lastFastClick < INTERVAL) {
            return true;
        }
        lastFastClick = now;
        return false;
    }
}
