package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A line of news that turns over by itself, for a card's marquee.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Constructor for building the view in code; layout inflation uses the two-argument
     * constructor below.
     */
    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
