package com.zenbefen.android.factory.views.drag;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a grid whose items are moved by dragging: the list, and the state that the item
 * views draw while an item is held (holdPosition blank until isChanged is taken).
 */
public abstract class DragBaseAdapter extends BaseAdapter {
    protected Context context;
    protected List tabsList;
    /** An item was just moved; the view at holdPosition is drawn blank once. */
    protected boolean isChanged = false;
    protected int holdPosition = -1;
    protected boolean isItemShow = false;
    protected boolean isVisible = true;
    protected int remove_position = -1;

    public DragBaseAdapter(Context context, List list) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never meet null.
        this.tabsList = list == null ? new ArrayList() : list;
    }

    @Override
    public int getCount() {
        return tabsList.size();
    }

    @Override
    public Object getItem(int position) {
        return tabsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when it moves.
        return position;
    }

    /** Moves the item at from to position to, the items between moving up or down one place. */
    @SuppressWarnings("unchecked")
    public void exchange(int from, int to) {
        // The item is removed before the insert, so it lands exactly at index to. Example:
        // [A,B,C,D] with exchange(0,2) gives [B,C,D] after the removal, then [B,C,A,D].
        holdPosition = to;
        Object item = tabsList.remove(from);
        tabsList.add(to, item);
        isChanged = true;
        isItemShow = true;
        notifyDataSetChanged();
    }
}
