package com.zenbefen.android.factory.views.floatwindow;

import android.content.Intent;

/**
 * The floating mini player as the audio column details leave it: the same window as
 * FloatWindowService2, under the name those screens stop.
 */
public class FloatWindowService extends FloatWindowService2 {

    /** The window's close stops FloatWindowService2, by which it means this window. */
    @Override
    public boolean stopService(Intent name) {
        // stopSelf ends this service whatever the intent names. The intent is then still stopped
        // as asked.
        stopSelf();
        return super.stopService(name);
    }
}
