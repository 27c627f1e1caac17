package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies a navigator's titles, one per page, and its indicator (null for none).
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Read only when the adapter or adjust mode is set; a new count needs setAdapter again.
     */
    public abstract int getCount();

    /**
     * Must return a View, or the title is left out.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
