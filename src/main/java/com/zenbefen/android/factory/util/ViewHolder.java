package com.zenbefen.android.factory.util;

import android.util.SparseArray;
import android.view.View;

import com.zenbefen.android.factory.R;

/**
 * The views of a list row by id, found once and kept on the row.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        // The view map hangs on the row under its own tag key, so a recycled row keeps the views
        // found before.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag(R.id.view_holder);
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(R.id.view_holder, views);
        }
        View view = views.get(id);
        if (view == null) {
            // A null result is stored too, but it reads as absent next time, so the search is made
            // again.
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // An unchecked cast: a wrong T fails with ClassCastException where the caller uses the
        // view.
        return (T) view;
    }
}
