/*
 * Draws the grade by rebuilding five oval views on each setStarNum call: the first num are filled
 * orange and marked selected, the rest grey. A num of zero or less lights none, and five or more
 * lights all.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.Util;

/**
 * A grade as five stars, the first setStarNum of them lit.
 */
public class StarView extends LinearLayout {
    private static final int STARS = 5;
    private int size = 10;
    private int space = 4;

    public StarView(Context context) {
        super(context);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Star size and the space between stars, in dp. */
    public void setStarSzie(int size, int space) {
        // Only setStarNum reads these, so call this before it; the defaults are 10 and 4.
        this.size = size;
        this.space = space;
    }

    public void setStarNum(int num) {
        removeAllViews();
        // The old stars are removed first, so repeated calls replace them instead of adding more;
        // the last star also gets the right margin.
        for (int i = 0; i < STARS; i++) {
            View star = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i < num ? Color.parseColor("#ffb400") : Color.parseColor("#dddddd"));
            star.setBackground(shape);
            star.setSelected(i < num);
            LayoutParams params = new LayoutParams(Util.dip2px(size), Util.dip2px(size));
            params.rightMargin = Util.dip2px(space);
            addView(star, params);
        }
    }
}
