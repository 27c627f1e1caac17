/*
 * Draws one filled line at the bottom of its view, with left and right edges interpolated between
 * the current and next title views. The navigator hands over the laid-out titles through
 * onPositionDataProvide. Each later onPageScrolled recomputes the edges and invalidates, and
 * onDraw paints the rectangle in the paint's colour.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A line along the bottom of the selected title, sliding to the next title as the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so scroll calls before the first layout do nothing; afterwards it is the list
     * object the navigator passes, not a copy.
     */
    private List<View> mTitleViews = new ArrayList<>();
    private float mLineHeight;
    private float mLeft;
    private float mRight;

    public LinePagerIndicator(Context context) {
        super(context);
        // Three density-independent pixels by default.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The line's colour (the first one given).
     */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            mPaint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleViews.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the titles, so on the last page next equals current and the
        // line just covers that title.
        View current = mTitleViews.get(Math.min(Math.max(position, 0), mTitleViews.size() - 1));
        View next = mTitleViews.get(Math.min(Math.max(position + 1, 0), mTitleViews.size() - 1));
        // Example: current spans 0 to 100, next 100 to 260, and offset 0.5 gives left 50 and right
        // 180.
        mLeft = current.getLeft() + (next.getLeft() - current.getLeft()) * positionOffset;
        mRight = current.getRight() + (next.getRight() - current.getRight()) * positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first scroll call both edges are 0, so nothing shows.
        canvas.drawRect(mLeft, getHeight() - mLineHeight, mRight, getHeight(), mPaint);
    }
}
