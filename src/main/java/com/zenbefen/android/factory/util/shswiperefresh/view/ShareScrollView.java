/*
 * A plain ScrollView with only the two standard constructors, so it can be created in code or
 * inflated from a layout.
 */
package com.zenbefen.android.factory.util.shswiperefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view inside an SHSwipeRefreshLayout.
 */
public class ShareScrollView extends ScrollView {

    public ShareScrollView(Context context) {
        super(context);
    }

    public ShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
