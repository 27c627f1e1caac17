package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round picture (an avatar): the circle image view under the name the player screens use.
 */
public class RoundImageView extends CircleImageView {

    /**
     * Takes attributes only, as CircleImageView offers no other constructor.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
