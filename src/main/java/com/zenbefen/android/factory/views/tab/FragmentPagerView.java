/*
 * Inflates a layout that must hold a view with id tag_layout and a MyViewPager with id tag_pager.
 * The pager's selections pass through onPageSelected to the OnPageSelectListener. setViews
 * installs a FragmentPagerAdapter over the given fragment list.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;

import java.util.List;
import java.util.Map;

/**
 * A pager of fragments under a tab bar (the layout gives both); the screen hears which page is
 * selected.
 */
public class FragmentPagerView extends LinearLayout {
    private final View tabBar;
    private final MyViewPager viewPager;
    private OnPageSelectListener pageSelectListener;

    /** module_data may be null; pageChangeListener, where given, hears the pager's scrolling too. */
    public FragmentPagerView(Context context, int layoutRes, Map<String, String> module_data,
                             ViewPager.OnPageChangeListener pageChangeListener) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with this as root and attach true places the layout's views inside this
        // LinearLayout, where the ids are then found.
        View root = LayoutInflater.from(context).inflate(layoutRes, this, true);
        tabBar = root.findViewById(R.id.tag_layout);
        viewPager = (MyViewPager) root.findViewById(R.id.tag_pager);
        // Added first, so the screen's listener hears a selection before any pageChangeListener
        // passed in.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FragmentPagerView.this.onPageSelected(position);
            }
        });
        if (pageChangeListener != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    public void setEnablePager(boolean enable) {
        viewPager.setCanScroll(enable);
    }

    public void enableTabBar(boolean enable) {
        // GONE, unlike INVISIBLE, also frees the bar's space for the pager.
        tabBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    public void setViews(final List<Fragment> fragments, FragmentManager fm) {
        // Keeps every page but the current one alive off screen, so swiping does not rebuild
        // pages. Four fragments give a limit of 3, and zero or one fragment give the floor of 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        // Both getItem and getCount read the caller's list as it stands when the pager asks.
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Tells the listener that the page is selected. */
    public void onPageSelected(int position) {
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }
}
