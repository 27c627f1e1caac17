package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;

/**
 * A detail screen's bottom bar, second style: its favourite button shows whether the item is a
 * favourite.
 */
public class NewsDetailBottomStyle2 extends LinearLayout {
    public NewsDetailBottomStyle2(Context context) {
        super(context);
    }

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The button's look follows its selected state. A bar with no detail_bottom_favor child
     * ignores the call.
     */
    public void favorCallBack(boolean isFavor) {
        View favor = findViewById(R.id.detail_bottom_favor);
        if (favor != null) {
            favor.setSelected(isFavor);
        }
    }
}
