/*
 * getItemOffsets leaves groupHeight of space above each row that starts a group, and onDrawOver
 * paints a band and the group's name into that space after the rows are drawn. The first visible
 * row always gets its group's band, held at the top, which makes the header stick. The Builder
 * edits one decoration in place.
 */
package com.zenbefen.android.factory.views.recyclerview.sticky;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.sticky.listener.GroupListener;

/**
 * Draws a header above the first row of each group (rows whose GroupListener names match), and
 * keeps the current group's header stuck to the top of the list until the next group pushes it
 * away.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener groupListener;
    private int groupHeight = 80;
    private int textSideMargin = 10;
    private boolean alignLeft = true;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
        backgroundPaint.setColor(0xFFEEEEEE);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(40);
    }

    /**
     * getChildAdapterPosition gives -1 for a view no longer in the adapter; such rows have no
     * group.
     */
    private String getGroupName(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    /**
     * True for a named row at 0, or a named row whose name differs from the row before. A null or
     * empty name never starts a group.
     */
    private boolean isFirstInGroup(int position) {
        String name = getGroupName(position);
        return !TextUtils.isEmpty(name) && (position == 0 || !TextUtils.equals(name, getGroupName(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isFirstInGroup(parent.getChildAdapterPosition(view))) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = getGroupName(position);
            // The first visible child is drawn even mid-group, which gives the stuck header; other
            // rows draw only where a group begins.
            if (TextUtils.isEmpty(name) || (i != 0 && !isFirstInGroup(position))) {
                continue;
            }
            // With groupHeight 80, a row whose top is 300 gets its band from 220 to 300, in its
            // reserved space. A first row scrolled to top -20 keeps bottom at 80, so its band
            // rests at 0 to 80.
            int bottom = Math.max(groupHeight, child.getTop());
            // The last row of a group pushes its stuck header up.
            if (!TextUtils.equals(name, getGroupName(position + 1)) && child.getBottom() < bottom) {
                // For example, a group's last row with bottom 50 puts the band at -30 to 50, so
                // the band slides off as the next group rises.
                bottom = child.getBottom();
            }
            c.drawRect(left, bottom - groupHeight, right, bottom, backgroundPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean from the band's
            // middle centres the glyphs vertically.
            float baseline = bottom - groupHeight / 2f - (metrics.ascent + metrics.descent) / 2;
            // Right alignment subtracts the measured text width so the text ends textSideMargin
            // from the right edge.
            float x = alignLeft ? left + textSideMargin : right - textSideMargin - textPaint.measureText(name);
            c.drawText(name, x, baseline, textPaint);
        }
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupBackground(int color) {
            decoration.backgroundPaint.setColor(color);
            return this;
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setGroupTextColor(int color) {
            decoration.textPaint.setColor(color);
            return this;
        }

        public Builder setGroupTextSize(int size) {
            decoration.textPaint.setTextSize(size);
            return this;
        }

        public Builder setTextSideMargin(int margin) {
            decoration.textSideMargin = margin;
            return this;
        }

        public Builder isAlignLeft(boolean alignLeft) {
            decoration.alignLeft = alignLeft;
            return this;
        }

        /**
         * Returns the same object each time, so setters called after build still change it.
         */
        public StickyDecoration build() {
            return decoration;
        }
    }
}
