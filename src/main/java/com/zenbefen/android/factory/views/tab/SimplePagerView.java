/*
 * Shows a list of page views in a ViewPager and keeps a column bar in the tab layout in step with
 * it. Pager scrolling moves the bar. Pager selections and setViews both go through onPageSelected,
 * which brings bar and pager to the same index. The bar is made lazily by getCompColumnBarBase,
 * which needs tag_layout to be a FrameLayout, and falls back to the nested TitleBar.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of views with the module's column bar over them (its style from attrs/CompColumnBar; the
 * pages keep listTopMargin free for it): the bar and the pager follow each other, and each
 * selected page is told through onPageSelected.
 */
public class SimplePagerView extends RelativeLayout {
    protected boolean isShowColumn;
    protected int listTopMargin;
    protected View tabLayout;
    protected List<View> views;
    protected Map<String, String> module_data;
    protected CompColumnBarBase mCompColumnBarBase;
    protected HogeActionBar actionBar;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected ViewPager viewPager;
    private boolean selecting;

    /**
     * The pages are the caller's own views, so the adapter adds and removes those same objects.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = views.get(position);
            // addView throws for a view that already has a parent, so the page is detached first.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page after
            // notifyDataSetChanged, so a new views list is shown in full.
            return POSITION_NONE;
        }
    };

    public SimplePagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        this.actionBar = actionBar;
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        init();
    }

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.default_tag_pager_layout, this, true);
        init();
    }

    /**
     * Both constructors call this after inflating, since the ids are looked up in the inflated
     * views.
     */
    private void init() {
        views = new ArrayList<>();
        tabLayout = findViewById(R.id.tag_layout);
        viewPager = (ViewPager) findViewById(R.id.tag_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Lets the bar follow the swipe between pages; TitleBar ignores these moves.
                if (mCompColumnBarBase != null) {
                    mCompColumnBarBase.move(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // While onPageSelected itself moves the pager, this flag stops the pager's
                // callback from entering it a second time.
                if (!selecting) {
                    SimplePagerView.this.onPageSelected(position);
                }
            }
        });
    }

    /** The module's column bar (a plain row of tab titles where the module names none) in the tab layout. */
    public CompColumnBarBase getCompColumnBarBase() {
        // Made once; later calls return the same bar without adding it again.
        if (mCompColumnBarBase == null) {
            mCompColumnBarBase = CompUtil.getColumnBar(getContext(), module_data);
            if (mCompColumnBarBase == null) {
                mCompColumnBarBase = new TitleBar(getContext());
            }
            ((FrameLayout) tabLayout).addView(mCompColumnBarBase);
            // Gives the bar the pager, so a bar with no listener can switch pages itself, as
            // TitleBar does.
            mCompColumnBarBase.setViewPager(viewPager);
        }
        return mCompColumnBarBase;
    }

    /** Shows these pages, the current one selected. */
    public void setViews(List<View> views) {
        this.views = views;
        adapter.notifyDataSetChanged();
        // Clamps the current index into the new list. Current 3 with 2 views selects 1, and an
        // empty list selects 0.
        onPageSelected(Math.min(viewPager.getCurrentItem(), Math.max(0, views.size() - 1)));
    }

    public void onPageSelected(int position) {
        // a bar that tells its listener of the selection calls back here with its position set
        if (mCompColumnBarBase != null && mCompColumnBarBase.getPosition() != position) {
            mCompColumnBarBase.setCurrentIndex(position);
        }
        // The pager is moved only when it differs, so a selection that came from the pager does
        // not call setCurrentItem on itself.
        if (viewPager.getCurrentItem() != position) {
            // Set around the call because setCurrentItem reports onPageSelected at once to the
            // listener added in init.
            selecting = true;
            viewPager.setCurrentItem(position);
            selecting = false;
        }
    }

    public void enableTabBar(boolean enable) {
        Util.setVisibility(tabLayout, enable ? VISIBLE : GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** A row of the tabs' titles; the selected one in the module's button colour. */
    private static class TitleBar extends CompColumnBarBase {
        /**
         * The tab titles, one TextView per tag, inside a 35dp scroll view so a long row scrolls
         * sideways.
         */
        private final LinearLayout row;
        private List tags;
        private ViewPager pager;
        private OnPageSelectListener listener;
        /**
         * The last index given to setCurrentIndex, starting at 0; showColunmBar reapplies it after
         * rebuilding the titles.
         */
        private int position;

        TitleBar(Context context) {
            super(context);
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            row = new LinearLayout(context);
            scroll.addView(row);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(35)));
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public CompColumnBarBase setTagsList(List tags) {
            this.tags = tags;
            return this;
        }

        @Override
        public void showColunmBar() {
            // Rebuilds the row from scratch; each tag must be a TabData or the cast throws.
            row.removeAllViews();
            for (int i = 0; tags != null && i < tags.size(); i++) {
                // Copied to a final local so each click listener keeps its own tab number.
                final int index = i;
                TextView title = new TextView(getContext());
                title.setText(((TabData) tags.get(i)).getTitle());
                title.setGravity(Gravity.CENTER);
                title.setPadding(Util.dip2px(14), 0, Util.dip2px(14), 0);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener, when set, decides the selection. Otherwise the title
                        // switches the pager directly, which then reports back through the pager's
                        // own listener.
                        if (listener != null) {
                            listener.onPageSelect(index);
                        } else if (pager != null) {
                            pager.setCurrentItem(index);
                        }
                    }
                });
                row.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            setCurrentIndex(position);
        }

        @Override
        public void setViewPager(ViewPager viewPager) {
            pager = viewPager;
        }

        @Override
        public void setPageSelectListener(OnPageSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Empty, so this bar shows only the selected title and not the swipe in between.
         */
        @Override
        public void move(int position, float positionOffset) {
        }

        @Override
        public void setCurrentIndex(int index) {
            // Stored even when no titles exist yet, so titles built later by showColunmBar pick it
            // up. Every title but index gets the plain colour.
            position = index;
            for (int i = 0; i < row.getChildCount(); i++) {
                ((TextView) row.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#ef4850") : Color.parseColor("#333333"));
            }
        }

        @Override
        public int getPosition() {
            return position;
        }
    }
}
