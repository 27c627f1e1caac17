/*
 * Holds its content in a vertical dataView inside a ScrollView that fills the viewport.
 * Pull-to-refresh is worked out from touch positions alone: the down Y is recorded, and on up or
 * cancel a downward distance past a threshold while scrolled to the top calls onRefresh. A
 * refreshing flag blocks further refreshes until stopRefresh is called. Each scroll change is
 * passed on to the WeatherScrollListener.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenbefen.android.factory.listeners.WeatherScrollListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.Util;

/**
 * A weather page's scroll view: its content goes into dataView; pulled down at the top and let go,
 * it asks its listener to refresh, and it tells its scroll listener where it has scrolled.
 */
public class WeatherTypeTwoScrollerView extends ScrollView {
    /**
     * Public so callers add their sections here; the ScrollView itself holds only this one child.
     */
    public LinearLayout dataView;
    private IXListViewListener xListViewListener;
    private WeatherScrollListener weatherScrollListener;
    /**
     * -1 means no down has been seen for the current gesture.
     */
    private float downY = -1;
    private boolean refreshing;

    public WeatherTypeTwoScrollerView(Context context) {
        super(context);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        dataView = new LinearLayout(context);
        dataView.setOrientation(LinearLayout.VERTICAL);
        addView(dataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXListViewListener(IXListViewListener listener) {
        xListViewListener = listener;
    }

    public void setWeatherScrollListener(WeatherScrollListener listener) {
        weatherScrollListener = listener;
    }

    /**
     * Must be called when a refresh finishes, or no later pull triggers another one.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: a down at y 100 and an up at y 400 while at the top gives 300, which
                // refreshes if it exceeds Util.toDip(60).
                if (downY >= 0 && getScrollY() == 0 && ev.getY() - downY > Util.toDip(60) && !refreshing
                        && xListViewListener != null) {
                    refreshing = true;
                    xListViewListener.onRefresh();
                }
                downY = -1;
                break;
        }
        // The event is still handed to ScrollView, whether or not a refresh started.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (weatherScrollListener != null) {
            weatherScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
