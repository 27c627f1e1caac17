package com.zenbefen.android.factory.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that doesn't turn its pages by swiping; its column bar turns them.
 */
public class HarvestNoScrollViewPager extends ViewPager {

    public HarvestNoScrollViewPager(Context context) {
        super(context);
    }

    public HarvestNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both return false, so swipes never turn pages. Pages change only through setCurrentItem.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
