package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip of a pager: it holds a navigator (the titles and their indicator) and passes the
 * pager's scroll and selection on to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;
    private FrameLayout.LayoutParams magicLayoutParams;

    public MagicIndicator(Context context) {
        super(context);
    }

    /**
     * How the navigator is placed inside the strip (the whole strip when none is set).
     */
    public void setMagicLayoutParams(FrameLayout.LayoutParams params) {
        magicLayoutParams = params;
    }

    /**
     * Replaces any earlier navigator. setMagicLayoutParams has to be called before this for its
     * params to be used.
     */
    public void setNavigator(CommonNavigator navigator) {
        mNavigator = navigator;
        removeAllViews();
        addView(navigator, magicLayoutParams != null ? magicLayoutParams
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Meant to be fed from the pager's listener. Without a navigator these calls do nothing.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
