/*
 * A white vertical panel showing a grey title row above one tappable row per label. The row
 * matching the current sex is drawn blue. A tap sends that row's label to the listener and then
 * asks it to finish.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The sex choice: a title and the rows 男 and 女, the current one marked. A tap tells the listener
 * the chosen label and closes.
 */
public class SelectSexView extends LinearLayout {
    /**
     * The labels are shown and sent to the listener as they are, so the listener receives 男 or 女.
     */
    private static final String[] SEXES = {"男", "女"};
    private OnSexSelectListener listener;

    public interface OnSexSelectListener {
        void onSexSelect(String sex);

        void goFinish();
    }

    public SelectSexView(Activity activity, String title, String sex) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addView(row(activity, title, Color.GRAY));
        for (final String label : SEXES) {
            // The current sex is found by exact string match; a null or any other value marks no
            // row.
            TextView row = row(activity, label, label.equals(sex) ? Color.parseColor("#007aff") : Color.BLACK);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing, not even close; with one, the choice
                    // is sent before goFinish.
                    if (listener != null) {
                        listener.onSexSelect(label);
                        listener.goFinish();
                    }
                }
            });
            addView(row);
        }
    }

    private static TextView row(Activity activity, String text, int color) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(48)));
        return row;
    }

    public void setOnSexSelectListener(OnSexSelectListener listener) {
        this.listener = listener;
    }
}
