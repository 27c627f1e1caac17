/*
 * Runs as an unbound service that keeps a FloatView2 in an overlay window from onCreate until
 * onDestroy. The window is placed from the top-left at the display's width and half its height,
 * and it is sized by FloatView2's static dimensions. The same params object is handed to the view
 * before the window is added.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Shows the floating mini player (FloatView2) over the app while it runs.
 */
public class FloatWindowService2 extends Service {
    private FloatView2 floatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatView = new FloatView2(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = FloatView2.viewWidth;
        params.height = FloatView2.viewHeight;
        params.x = windowManager.getDefaultDisplay().getWidth();
        params.y = windowManager.getDefaultDisplay().getHeight() / 2;
        floatView.setParams(params);
        windowManager.addView(floatView, params);
    }

    public FloatView2 getFloatView() {
        return floatView;
    }

    @Override
    public void onDestroy() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(floatView);
        super.onDestroy();
    }
}
