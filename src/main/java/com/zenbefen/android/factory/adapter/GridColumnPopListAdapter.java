/*
 * Shows tags as centred text tiles in a pop-up grid, one tile per TagBean of the given list,
 * reusing a recycled view only when it is already a TextView.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * The columns of a mixed list in its grid pop-up.
 */
public class GridColumnPopListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held, not copied, so changes the caller makes show after the next notify; it
     * must not be null, since getCount reads its size.
     */
    private final ArrayList<TagBean> tags;

    public GridColumnPopListAdapter(Context context, ArrayList<TagBean> tags) {
        this.context = context;
        this.tags = tags;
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
        // A recycled view of another type is dropped and a new TextView made; every property is
        // set again below, so a reused tile carries nothing over from its earlier position.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, Util.dip2px(8), 0, Util.dip2px(8));
        view.setBackgroundResource(R.drawable.round_background_column_top);
        view.setText(tags.get(position).getName());
        return view;
    }
}
