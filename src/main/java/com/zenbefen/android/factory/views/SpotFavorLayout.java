/*
 * Each addHeart call adds one heart image at the bottom centre and animates it. Over two seconds
 * the heart rises by 80% of the layout's height, drifts sideways by a random offset and fades to
 * transparent. It is then removed, and a counter records every heart added.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modspotstyle6.R;

import java.util.Random;

/**
 * The hearts (likes) of a live: each heart floats up from the bottom and fades out.
 */
public class SpotFavorLayout extends RelativeLayout {
    private static final long FLOAT_TIME = 2000;
    private final Random random = new Random();
    private int hearts;

    public SpotFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        hearts++;
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.spot_heart);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // The drift is nextInt(80) - 40, from -40 to 39 pixels. On a layout 1000 pixels high the
        // heart rises 800 pixels. The end action removes the view so that spent hearts do not pile
        // up.
        heart.animate().translationY(-getHeight() * 0.8f).translationX(random.nextInt(80) - 40).alpha(0)
                .setDuration(FLOAT_TIME).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
    }

    /** The hearts that floated up since the screen opened. */
    public int getHeartCount() {
        // Counts calls to addHeart, not the hearts still on screen.
        return hearts;
    }
}
