/*
 * Builds a tab strip of column titles on a MagicIndicator and keeps it in step with a pager.
 * setTagsList copies the titles in, showColunmBar builds the navigator and adapter that draw them,
 * and move and setCurrentIndex follow the pager. The selected index lives in position. A title tap
 * updates it, notifies the page-select listener only when the index changed, and then turns the
 * attached ViewPager. setTagsList must run before showColunmBar, because the adapter reads tags
 * whenever the navigator asks for a count or a title.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain column bar: the columns' titles in a row (sharing the width when they fit), the
 * current one in the app's colour and underlined; a tap turns the pager to that column.
 */
public class CompColumnBarStyle1 extends CompColumnBarBase {
    /**
     * Created once in the constructor and given a fresh navigator each time showColunmBar runs.
     */
    private final MagicIndicator indicator;
    private final List<TabData> tags = new ArrayList<>();
    /**
     * Read once at construction from the app config. The third argument passed to getMultiColor is
     * the fallback colour. Both the selected title and the underline use this colour.
     */
    private final int selectedColor;
    private ViewPager viewPager;
    private OnPageSelectListener pageSelectListener;
    /**
     * Last selected index, starting at 0. showColunmBar reapplies it, so a rebuilt strip keeps its
     * selection.
     */
    private int position;

    public CompColumnBarStyle1(Context context) {
        super(context);
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8ddf");
        indicator = new MagicIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static CompColumnBarStyle1 getInstance(Context context) {
        return new CompColumnBarStyle1(context);
    }

    @Override
    public CompColumnBarBase setTagsList(List list) {
        // Clearing first makes a second call replace the titles rather than append to them. Each
        // element must be a TabData, or the cast throws ClassCastException.
        tags.clear();
        for (Object tag : list) {
            tags.add((TabData) tag);
        }
        return this;
    }

    @Override
    public void showColunmBar() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode is on for up to five titles. With six or more it is off.
        navigator.setAdjustMode(tags.size() <= 5);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                title.setNormalColor(Color.parseColor("#666666"));
                title.setSelectedColor(selectedColor);
                // A maximum scale of 1.0 keeps the selected title the same size, so only its
                // colour marks the selection.
                title.setMaxScale(1.0f);
                title.setTextSize(15);
                title.setText(tags.get(index).getTitle());
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The strip and listener are updated before the pager turns. If the
                        // pager's own callback later calls setCurrentIndex with the same index,
                        // changed is false and the listener is not told twice.
                        setCurrentIndex(index);
                        // The pager is optional. Without one, a tap only moves the strip and
                        // informs the listener.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setColors(selectedColor);
                // A 2 dp underline, converted to pixels for the current screen.
                line.setLineHeight(Util.dip2px(2));
                return line;
            }
        });
        indicator.setNavigator(navigator);
        // Reapplies the stored position to the new navigator, so the selection survives the
        // rebuild.
        indicator.onPageSelected(position);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    @Override
    public void move(int position, float positionOffset) {
        // Forwards the pager's scroll progress so the underline slides between titles. The third
        // argument, pixels scrolled, is passed as 0.
        indicator.onPageScrolled(position, positionOffset, 0);
    }

    @Override
    public void setCurrentIndex(int index) {
        // The old value is compared before it is overwritten, so the listener hears only real
        // changes. For example, with position 2, index 2 updates the strip but stays silent, while
        // index 3 fires onPageSelect(3).
        boolean changed = position != index;
        position = index;
        indicator.onPageSelected(index);
        if (changed && pageSelectListener != null) {
            pageSelectListener.onPageSelect(index);
        }
    }

    @Override
    public int getPosition() {
        return position;
    }
}
