/*
 * List adapter for a column drop-down. Each TagBean becomes a centred TextView with its name; the
 * row at currentPosition takes navBarTitleColor from the module attrs (default #ff4c87), and the
 * other rows are dark grey. setCurrentPosition moves the highlight and redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

/**
 * The columns of a mixed list in its drop-down list; the current one in the title colour.
 */
public class ColumnPopListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TagBean> tags;
    private final int currentColor;
    /**
     * Starts at 0, so the first column is highlighted until a position is set.
     */
    private int currentPosition;

    public ColumnPopListAdapter(Context context, ArrayList<TagBean> tags, Map<String, String> module_data) {
        this.context = context;
        // The list is kept by reference, so changes to it show after the next redraw.
        this.tags = tags;
        currentColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ff4c87");
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only TextView rows are reused, and every attribute is set on each call, so a recycled
        // row never keeps an old highlight.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, Util.dip2px(12), 0, Util.dip2px(12));
        view.setText(tags.get(position).getName());
        view.setTextColor(position == currentPosition ? currentColor : 0xff333333);
        return view;
    }
}
