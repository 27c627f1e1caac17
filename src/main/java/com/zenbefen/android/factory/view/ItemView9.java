package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * The plain news row, and the style of rows the list's filter leaves out: the title beside a
 * thumbnail, the time under the title.
 */
public class ItemView9 extends BaseItemView {

    public ItemView9(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated with no parent, so the layout root's own layout params are dropped.
        addView(LayoutInflater.from(context).inflate(R.layout.view_9, null, false));
        // The divider line is added after the row, so it sits under it.
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static ItemView9 getInstance(Context context) {
        return new ItemView9(context);
    }
}
