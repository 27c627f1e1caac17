package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a ListViewLayout: the items it has loaded, page after page.
 */
public abstract class DataListAdapter extends BaseAdapter {
    /** Marks the one that builds item views for an adapter that asks for it. */
    public interface ItemViewCallBack {
    }

    /**
     * The list is raw; each subclass casts items to its own type, and one item may itself be a
     * list.
     */
    protected ArrayList items = new ArrayList();
    /** The list that shows this adapter (a DataListView), set by ListViewLayout.setAdapter. */
    protected View listView;
    protected ItemViewCallBack itemViewCallBack;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
        this.itemViewCallBack = itemViewCallBack;
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    /**
     * A null page adds nothing but still notifies the list.
     */
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends a list of any kind, through appendData(ArrayList) that subclasses override. */
    public void appendData(List data) {
        // A null list passes through as null, so the ArrayList overload and its overrides handle
        // every case.
        appendData(data == null ? null : new ArrayList(data));
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        // This is the backing list itself, not a copy; changes made through it need
        // notifyDataSetChanged.
        return items;
    }

    /** The number of items, whatever the rows are that getCount counts. */
    public int getSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever items shift.
        return position;
    }
}
