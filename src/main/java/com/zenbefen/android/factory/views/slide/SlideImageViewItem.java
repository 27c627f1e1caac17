package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

/**
 * A page of a mixed list's header slider: the picture, its title bar and the date at its right.
 */
public class SlideImageViewItem extends SliderImageViewItem {
    private final TextView suspendDate;

    public SlideImageViewItem(Context context) {
        super(context);
        // Added after the base class's own children, so the date is drawn over the picture.
        suspendDate = new TextView(context);
        suspendDate.setTextColor(Color.WHITE);
        suspendDate.setPadding(0, Util.dip2px(6), Util.dip2px(10), Util.dip2px(6));
        addView(suspendDate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * Callers fill in the date text; it stays empty until they do.
     */
    public TextView getSuspend_date() {
        return suspendDate;
    }
}
