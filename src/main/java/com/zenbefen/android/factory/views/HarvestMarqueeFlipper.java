package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A flipper of notice lines: shows one line at a time and, when looping, turns to the next every
 * few seconds.
 */
public class HarvestMarqueeFlipper extends ViewFlipper {

    public HarvestMarqueeFlipper(Context context) {
        super(context);
        // Each line shows for 3000 ms before the next.
        setFlipInterval(3000);
    }

    public void setLoop(boolean loop) {
        if (loop) {
            startFlipping();
        } else {
            // Stopping keeps the current line on screen.
            stopFlipping();
        }
    }

    public void addFlipperView(View view) {
        addView(view);
    }

    public void removeAllFlipperView() {
        removeAllViews();
    }
}
