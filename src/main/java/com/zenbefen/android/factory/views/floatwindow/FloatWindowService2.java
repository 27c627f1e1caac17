package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating audio mini player's service (FloatView2's host). Screens that play on their own
 * stop it; nothing in this build starts it.
 */
public class FloatWindowService2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
