package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;

/**
 * A bar of column tabs over a pager (a style of it is named by the module's
 * attrs/CompColumnBar/compUIStyleUniqueid).
 */
public abstract class CompColumnBarBase extends FrameLayout {
    /**
     * Styles are made by CompUtil through their static getInstance(Context). When the named style
     * cannot be made, CompUtil hands back null, not this base.
     */
    public CompColumnBarBase(Context context) {
        super(context);
    }

    public abstract CompColumnBarBase setTagsList(List tags);

    public abstract void showColunmBar();

    public abstract void setViewPager(ViewPager viewPager);

    public abstract void setPageSelectListener(OnPageSelectListener listener);

    /** Follows the pager while it scrolls. */
    public abstract void move(int position, float positionOffset);

    public abstract void setCurrentIndex(int index);

    public abstract int getPosition();
}
