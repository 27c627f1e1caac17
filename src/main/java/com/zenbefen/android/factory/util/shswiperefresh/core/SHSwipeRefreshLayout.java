/*
 * Lays out a header view and one content child vertically and drives a pull-down refresh by hand.
 * onInterceptTouchEvent takes over a gesture once the content is at its top and the finger has
 * moved down a little. onTouchEvent then reports the pull fraction and state, and a release past
 * the threshold shows the header, sets refreshing and calls onRefresh. Pulls are blocked until
 * finishRefresh.
 */
package com.zenbefen.android.factory.util.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;

/**
 * Pull to refresh around one scrolling child: pulled down while the child is at its top and let go
 * past the threshold, it shows its header and asks its listener to refresh until finishRefresh.
 */
public class SHSwipeRefreshLayout extends LinearLayout {

    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }

    public static final int NOT_OVER_TRIGGER_POINT = 1;
    public static final int OVER_TRIGGER_POINT = 2;
    public static final int START = 3;

    private SHSOnRefreshListener listener;
    private View header;
    private boolean loadmoreEnable = true;
    /**
     * True from a triggering release until finishRefresh; while it is set, moves are not
     * intercepted and no second refresh starts.
     */
    private boolean refreshing;
    /**
     * The Y of the gesture's down event, or -1 between gestures.
     */
    private float downY = -1;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLoadmoreEnable(boolean enable) {
        loadmoreEnable = enable;
    }

    public void setHeaderView(int layoutRes) {
        if (header != null) {
            removeView(header);
        }
        // Inflating with this layout as parent gives the header this layout's params, and index 0
        // keeps it above the content.
        header = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        header.setVisibility(GONE);
        addView(header, 0);
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    private int threshold() {
        return Util.toDip(60);
    }

    private boolean childAtTop() {
        // The content is the last child, since setHeaderView inserts the header at index 0.
        View child = getChildAt(getChildCount() - 1);
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over only a downward move beyond Util.toDip(8) from the down point, so
                // taps and upward scrolls still reach the child.
                return !refreshing && downY >= 0 && childAtTop() && ev.getY() - downY > Util.toDip(8);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Worked out before the switch so that ACTION_UP can still use it after downY is reset.
        // With downY 100, Y 250 and a threshold of 120, pulled is 150, the fraction is 1.25 and
        // the state is OVER_TRIGGER_POINT.
        float pulled = downY < 0 ? 0 : ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onRefreshPulStateChange(pulled / threshold(),
                            pulled > threshold() ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Reset on every release so the next gesture measures from its own down point.
                downY = -1;
                if (!refreshing && pulled > threshold()) {
                    refreshing = true;
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onRefreshPulStateChange(1, START);
                        listener.onRefresh();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
