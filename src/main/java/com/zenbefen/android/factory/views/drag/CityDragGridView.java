/*
 * Adds drag-to-move and drag-to-delete to a GridView, judged only from the press and release
 * points. On ACTION_DOWN the touched item is remembered if it lies in the range set by
 * setPreviouspoition, setLastFixpoition and setTotalSize. On ACTION_UP a release outside every
 * item calls the delete listener, and a release on another movable item asks a DragBaseAdapter to
 * move the held item there. Without setDragEnable(true), touches go straight to GridView.
 */
package com.zenbefen.android.factory.views.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items, once dragging is enabled, move to where they are dropped. The first
 * "previous" items and the last "last" items of the total stay where they are; an item dropped
 * outside every item is handed to the drag-delete listener.
 */
public class CityDragGridView extends GridView {

    public interface IDragDeleteListener {
        void dragDelete(ViewGroup view, int position);
    }

    private int previousFix;
    private int lastFix;
    private int totalSize;
    private boolean dragEnable;
    private int dragPosition = INVALID_POSITION;
    private IDragDeleteListener dragDeleteListener;

    public CityDragGridView(Context context) {
        super(context);
    }

    public CityDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviouspoition(int previous) {
        previousFix = previous;
    }

    public void setLastFixpoition(int last) {
        lastFix = last;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public void setOnDragDeleteListener(IDragDeleteListener listener) {
        dragDeleteListener = listener;
    }

    private boolean movable(int position) {
        // With previous 2, last 1 and total 10, positions 2 to 8 can move. With the default
        // previousFix of 0, INVALID_POSITION (-1) is never movable.
        return position >= previousFix && position < totalSize - lastFix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnable) {
            return super.onTouchEvent(ev);
        }
        // The item under the finger, or INVALID_POSITION over a gap or outside the items.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = movable(position) ? position : INVALID_POSITION;
                break;
            case MotionEvent.ACTION_UP:
                int from = dragPosition;
                // Cleared before acting, so the next gesture never starts from a stale held item.
                dragPosition = INVALID_POSITION;
                if (from != INVALID_POSITION) {
                    ListAdapter adapter = getAdapter();
                    if (position == INVALID_POSITION) {
                        if (dragDeleteListener != null) {
                            dragDeleteListener.dragDelete(this, from);
                        }
                    } else if (position != from && movable(position) && adapter instanceof DragBaseAdapter) {
                        ((DragBaseAdapter) adapter).exchange(from, position);
                        // Returning true keeps GridView from also handling this release.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every other event, including moves, still reaches GridView, so scrolling and clicks keep
        // working while dragging is enabled.
        return super.onTouchEvent(ev);
    }
}
