/*
 * Builds a sideways-scrolling row of title views from a CommonNavigatorAdapter and lays the
 * adapter's indicator over that row in one frame. Pager scrolling blends the leaving and entering
 * titles and moves the indicator. Page selection restyles every title, places the indicator and
 * scrolls the chosen title to the middle. mSelectedIndex is shared by these paths and by layout,
 * which hands the laid-out titles to the indicator. setAdapter and setAdjustMode each rebuild
 * everything, so they may be called in either order.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from its adapter, scrolling sideways when they don't fit (or sharing the width
 * equally in adjust mode), with the adapter's indicator drawn over them. The selected title is
 * scrolled to the middle.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    /**
     * Only the titles that are Views, in adapter order; this same list object is passed to the
     * indicator on each layout.
     */
    private final List<View> mTitleViews = new ArrayList<>();
    private boolean mAdjustMode;
    private int mSelectedIndex;

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the content to at least the strip's width, so adjust-mode
        // weights have that width to share.
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(-1, -1));
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the content takes the row's own width so it can
        // scroll, while matching the strip's height.
        mScrollView.addView(mContent, new FrameLayout.LayoutParams(-2, -1));
        addView(mScrollView, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        init();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    /**
     * Discards the current titles and indicator and asks the adapter for new ones; with no adapter
     * the strip stays empty.
     */
    private void init() {
        mTitleContainer.removeAllViews();
        mTitleViews.clear();
        if (mIndicator instanceof View) {
            mContent.removeView((View) mIndicator);
        }
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so mTitleViews can hold fewer entries than
            // getCount.
            if (title instanceof View) {
                View view = (View) title;
                // Width 0 with weight 1 splits the row equally in adjust mode; otherwise each
                // title keeps its own width.
                LinearLayout.LayoutParams lp = mAdjustMode ? new LinearLayout.LayoutParams(0, -1, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
                mTitleContainer.addView(view, lp);
                mTitleViews.add(view);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mContent.addView((View) mIndicator, new FrameLayout.LayoutParams(-1, -1));
        }
        // Keeps the old selection within the new count: selected 5 with 3 new titles gives 2, and
        // 0 titles gives 0.
        onPageSelected(Math.min(mSelectedIndex, Math.max(count - 1, 0)));
    }

    /**
     * Title positions are known only after layout, so the indicator gets the views here and is
     * redrawn at the selection before the row is centred.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleViews);
            mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
        }
        scrollToSelected();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitleViews.size();
        // Blending needs a title after position and a nonzero offset; both titles get the same
        // offset, e.g. 0.3 moves title 1 out by 0.3 and title 2 in by 0.3.
        if (position >= 0 && position < count && position + 1 < count && positionOffset > 0) {
            ((IPagerTitleView) mTitleViews.get(position)).onLeave(position, count, positionOffset);
            ((IPagerTitleView) mTitleViews.get(position + 1)).onEnter(position + 1, count, positionOffset);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        int count = mTitleViews.size();
        // Every title is reset, so a jump over several pages leaves no half-blended title behind.
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, 0, 0);
        }
        scrollToSelected();
    }

    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToSelected() {
        // In adjust mode all titles fit, so nothing scrolls; an index past the titles is skipped.
        if (!mAdjustMode && mSelectedIndex < mTitleViews.size()) {
            View title = mTitleViews.get(mSelectedIndex);
            // Centres the title: a 400 px scroll view and a 100 px title at left 500 give 500 -
            // 150 = 350; the scroll view keeps the target within its range.
            mScrollView.smoothScrollTo(title.getLeft() - (mScrollView.getWidth() - title.getWidth()) / 2, 0);
        }
    }
}
