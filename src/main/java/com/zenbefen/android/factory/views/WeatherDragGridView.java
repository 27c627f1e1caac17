/*
 * Lets a GridView report a swap when a touch goes down on one city tile and comes up on another.
 * Positions are taken only at down and up, so movement in between does not matter. The listener is
 * told the two positions; the grid does not reorder its adapter itself.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid whose city tiles are swapped by dragging one onto another (the last tile, the add tile,
 * stays); the listener is told which two positions changed places.
 */
public class WeatherDragGridView extends GridView {

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private OnChanageListener onChangeListener;
    private int downPosition = INVALID_POSITION;

    public WeatherDragGridView(Context context) {
        super(context);
    }

    public WeatherDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(OnChanageListener listener) {
        onChangeListener = listener;
    }

    /**
     * Every position except the adapter's last counts as a city; with no adapter or an invalid
     * position, nothing does.
     */
    private boolean isCity(int position) {
        return position != INVALID_POSITION && getAdapter() != null && position < getAdapter().getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPosition = position;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            int from = downPosition;
            // Reset on each up, so a later up without a down cannot reuse the old start.
            downPosition = INVALID_POSITION;
            if (isCity(from) && isCity(position) && from != position && onChangeListener != null) {
                onChangeListener.onChange(from, position);
                // Turning the up into a cancel keeps the grid from treating the drag as a click on
                // the tile where it ended.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }
}
