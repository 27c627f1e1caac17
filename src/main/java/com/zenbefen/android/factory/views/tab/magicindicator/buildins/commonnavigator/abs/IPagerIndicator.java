package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark under the selected title; it follows the pager's scroll between the titles.
 */
public interface IPagerIndicator {

    /**
     * position is the page on the left. positionOffset runs 0 to 1 towards the next page, and 0
     * means the pager rests on position.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The title views, laid out, whose positions the mark moves between.
     */
    void onPositionDataProvide(List<View> titleViews);
}
