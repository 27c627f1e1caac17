package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A detail screen's bottom bar (comment, favourite, share), first style.
 */
public class NewsDetailBottomStyle1 extends LinearLayout {
    public NewsDetailBottomStyle1(Context context) {
        super(context);
    }

    /**
     * Used when the bar is inflated from a layout, which supplies the attributes.
     */
    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
