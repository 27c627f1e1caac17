/*
 * Shows a full-width popup list of the names of the columns subscribed under one sign, read from
 * the local database through ColumnSortUtil. A caller gets an instance from getColumnSubscribePop
 * and must call init with the sign before showing it. It calls onResume to reload the names after
 * subscriptions may have changed; showPop drops the list below an anchor view.
 */
package com.zenbefen.android.factory.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down of a column container's left menu: the columns subscribed in a column module
 * (ColumnSortUtil's table for its sign).
 */
public class ColumnSubscribePop extends PopupWindow {
    private final Context context;
    private final ListView listView;
    private String sign;

    private ColumnSubscribePop(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(0));
        // Focusable, so the back key and outside taps dismiss it; the non-null transparent
        // background is what lets PopupWindow handle those outside touches.
        setFocusable(true);
    }

    public static ColumnSubscribePop getColumnSubscribePop(Context context) {
        return new ColumnSubscribePop(context);
    }

    /**
     * Must run before the pop is shown; until then sign is null and the list has no adapter.
     */
    public void init(String sign) {
        this.sign = sign;
        updateContent();
    }

    /** Shows the sign's subscribed columns again. */
    public void updateContent() {
        List<String> names = new ArrayList<>();
        // A new ColumnSortUtil is built on each refresh, so the list reflects the database at that
        // moment, in the order getSubscribeColumn returns.
        for (TagBean bean : new ColumnSortUtil(Util.getFinalDb(), sign).getSubscribeColumn()) {
            names.add(bean.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    public void showPop(View anchor, boolean showBelow) {
        showAsDropDown(anchor);
    }

    public void onResume() {
        updateContent();
    }

    public void onPause() {
    }
}
