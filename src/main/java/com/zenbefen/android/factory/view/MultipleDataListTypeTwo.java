/*
 * Builds a tag bar of tab titles over a ViewPager holding one ListViewLayout per tab. Calls run in
 * a fixed order: setTabs replaces the tab list, then show rebuilds titles and pages and reuses
 * lists by column id. Switching pages marks the title and loads an empty list's first page. With
 * column sorting on, a popup grid fills from the tabs; closing it stores the order and reports it
 * to the ITagSort listener.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.TagSortUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.drag.CityDragGridView;
import com.zenbefen.android.factory.views.drag.DragBaseAdapter;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tabs of a mixed news list over a pager of lists: one ListViewLayout (MXUDataAdapterType3)
 * per tab, which asks the DataLoadListener for its pages the first time it shows. With
 * attrs/openColumnSort "1" the end of the tag bar opens a grid of the columns to drag into a new
 * order; on closing, the order is stored and handed to the ITagSort listener.
 */
public class MultipleDataListTypeTwo {
    /** The bar of tab titles. */
    public static class TagLayout extends HorizontalScrollView {
        /**
         * Holds only TextViews, because selectTab casts every child to TextView.
         */
        private final LinearLayout titles;

        TagLayout(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            titles = new LinearLayout(context);
            titles.setGravity(Gravity.CENTER_VERTICAL);
            // Titles wrap their content, so the bar scrolls sideways once they are wider than it.
            addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /** Whether the tab shown opened a link out of the list; no tab of this bar does. */
        public boolean isOutLink() {
            return false;
        }
    }

    private final Context context;
    private final Map<String, String> module_data;
    private final String shouldShowSlideTitle;
    private final LinearLayout root;
    private final LinearLayout bar;
    private final TagLayout tagLayout;
    private final ViewPager viewPager;
    private final int selectedColor;
    private final HogeActionBar actionBar;
    /**
     * Replaced by setTabs, and read by show, selectTab and the sort grid.
     */
    private List<TabData> tabs = new ArrayList<>();
    /**
     * After show, matches tabs by index, so lists.get(i) is tab i's page.
     */
    private final List<ListViewLayout> lists = new ArrayList<>();
    private DataLoadListener dataLoadListener;
    private TagSortUtil.ITagSort tabListener;
    /**
     * Read when each new list's adapter is built and when the column order is saved, so setMapping
     * must come before show.
     */
    private FinalDb fdb;
    private CityDragGridView sortGrid;
    private DragBaseAdapter sortAdapter;
    /**
     * The sort adapter is built over this same list, and onDismiss reads it back as the order to
     * store.
     */
    private final ArrayList<TagBean> sortColumns = new ArrayList<>();

    public MultipleDataListTypeTwo(Context context, boolean openColumn, String shouldShowSlideTitle,
                                   Map<String, String> module_data, HogeActionBar actionBar) {
        this.context = context;
        this.module_data = module_data;
        this.shouldShowSlideTitle = shouldShowSlideTitle;
        this.actionBar = actionBar;
        // The colour of the selected title, defaulting to "#ff4c87" when attrs/navBarTitleColor is
        // not set.
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ff4c87");
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        tagLayout = new TagLayout(context);
        bar = new LinearLayout(context);
        bar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
        // Weight 1 gives the titles all the bar's width not taken by the sort button.
        bar.addView(tagLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // When sorting is off, sortAdapter stays null and reSetSortColumnDragBase does nothing.
        if ("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/openColumnSort", "0"))) {
            initSort();
        }
        // The bar is added before the pager, so it sits above the lists at 40dp high.
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(40)));
        // Only the starting visibility; enableTabBar can change it later.
        bar.setVisibility(openColumn ? View.VISIBLE : View.GONE);
        viewPager = new ViewPager(context);
        // An id lets the pager's state be saved and restored with the view hierarchy.
        viewPager.setId(R.id.mix_list_pager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Swipes and title taps both reach selectTab through this listener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public void setMapping(Object mapping, FinalDb fdb) {
        this.fdb = fdb;
    }

    /**
     * Read in newList, so it must be set before show to reach the lists.
     */
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setTabListener(TagSortUtil.ITagSort tabListener) {
        this.tabListener = tabListener;
    }

    public View getView() {
        return root;
    }

    /** The host's content view; the tabs and lists are this view's own. */
    public void setContentView(View contentView) {
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TagLayout getTagLayout() {
        return tagLayout;
    }

    /** Whether no side view is open over the lists (there is none). */
    public boolean isNonLeftView() {
        return true;
    }

    public void reinit() {
    }

    public void enableTabBar(boolean enable) {
        bar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing is rebuilt until show is called.
     */
    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    /**
     * Always returns to the first tab.
     */
    public void show(boolean isLocal) {
        show(isLocal, false);
    }

    /** Builds the tabs and their lists, keeping the lists of tabs shown before, and loads the current one. */
    public void show(boolean isLocal, boolean keepPage) {
        // Copies the old lists so listOf can take reused ones out; those still left here are
        // dropped. For example, tabs A,B,C shown again as C,A keep C's and A's loaded lists and
        // drop B's.
        List<ListViewLayout> old = new ArrayList<>(lists);
        lists.clear();
        tagLayout.titles.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout list = listOf(old, tabs.get(i));
            // A reused list gets its new position after a reorder.
            list.setIndex(i);
            list.setLocal(isLocal);
            list.setTabData(tabs.get(i));
            lists.add(list);
            // Final copy of the index for the click listener.
            final int index = i;
            TextView title = new TextView(context);
            title.setText(tabs.get(i).getTitle());
            title.setGravity(Gravity.CENTER);
            title.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, true);
                }
            });
            tagLayout.titles.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps the old page to the new count, so page 4 with 3 tabs becomes 2, and with no tabs
        // max(-1,0) gives 0.
        int current = Math.min(viewPager.getCurrentItem(), Math.max(lists.size() - 1, 0));
        // A new adapter on each show makes the pager rebuild its pages from the new lists.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return lists.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = lists.get(position);
                // A reused list may still be attached from the previous adapter, and adding a view
                // that has a parent throws, so it is detached first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With no tabs, no page is selected and nothing loads.
        if (!lists.isEmpty()) {
            viewPager.setCurrentItem(keepPage ? current : 0, false);
            // Called directly because setCurrentItem does not report a page that is already
            // current.
            selectTab(viewPager.getCurrentItem());
        }
    }

    /** The list shown before for the tab's column (by its id), or a new one. */
    private ListViewLayout listOf(List<ListViewLayout> old, TabData tab) {
        for (ListViewLayout list : old) {
            // Every tab's tag must be a TagBean. TextUtils.equals lets two null ids match.
            if (TextUtils.equals(((TagBean) list.getTab().getTag()).getId(), ((TagBean) tab.getTag()).getId())) {
                // Removing the list means a second tab with the same id gets its own list, and
                // returning at once avoids changing old during iteration.
                old.remove(list);
                return list;
            }
        }
        return newList();
    }

    private ListViewLayout newList() {
        ListViewLayout list = new ListViewLayout(context, null);
        list.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // The adapter gets fdb as it is at this moment.
        MXUDataAdapterType3 adapter = new MXUDataAdapterType3(context, null, fdb, 0);
        adapter.setModuleData(module_data, null);
        adapter.setShouldShowSlideTitle(shouldShowSlideTitle);
        list.setListLoadCall(dataLoadListener);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Marks the tab (and names it in a drop-down title) and has its list load its first page the
     * first time it shows.
     */
    private void selectTab(int position) {
        // Sets the drop-down title only when the action bar has one; the bound check covers a
        // position past the tabs.
        if (actionBar.getDropTitle() != null && position < tabs.size()) {
            actionBar.getDropTitle().setText(tabs.get(position).getTitle());
        }
        for (int i = 0; i < tagLayout.titles.getChildCount(); i++) {
            ((TextView) tagLayout.titles.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.DKGRAY);
        }
        // Only an empty adapter triggers firstLoad, so a list that already has rows keeps them
        // when shown again.
        if (position < lists.size() && lists.get(position).getAdapter().isEmpty()) {
            lists.get(position).firstLoad();
        }
    }

    /** The sort button at the end of the tag bar, and the grid of columns that it opens. */
    private void initSort() {
        ImageView sort = new ImageView(context);
        sort.setImageResource(R.drawable.column_drop_down);
        sort.setScaleType(ImageView.ScaleType.CENTER);
        sort.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSort();
            }
        });
        bar.addView(sort, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sortAdapter = new DragBaseAdapter(context, sortColumns) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled TextView when the grid gives one.
                TextView name = convertView != null ? (TextView) convertView : new TextView(context);
                name.setText(((TagBean) getItem(position)).getName());
                name.setGravity(Gravity.CENTER);
                name.setPadding(0, Util.dip2px(12), 0, Util.dip2px(12));
                return name;
            }
        };
        sortGrid = new CityDragGridView(context);
        // Four columns per row.
        sortGrid.setNumColumns(4);
        sortGrid.setDragEnable(true);
        sortGrid.setAdapter(sortAdapter);
    }

    /** Opens the grid of the columns under the tag bar; closing it keeps the order dragged. */
    private void showSort() {
        // Refills from the tabs on every opening, so the grid starts from the current tab order.
        reSetSortColumnDragBase();
        // The last argument makes the popup focusable, so it takes key input, including the back
        // key that closes it.
        PopupWindow pop = new PopupWindow(sortGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Copies before saving under the module's "sign" key.
                ArrayList<TagBean> sorted = new ArrayList<>(sortColumns);
                new ColumnSortUtil(fdb, module_data.get("sign")).saveColumn(sorted);
                // Also passes where the current tab's column now stands, or -1 from indexOf if it
                // is gone. This runs on every close, even when nothing moved.
                tabListener.callBack(sorted, sorted.indexOf(tabs.get(viewPager.getCurrentItem()).getTag()));
            }
        });
        // Opens directly under the tag bar, at full width.
        pop.showAsDropDown(bar);
    }

    /** Fills the column grid from the tabs, as the stored columns give them. */
    public void reSetSortColumnDragBase() {
        if (sortAdapter != null) {
            sortColumns.clear();
            for (TabData tab : tabs) {
                sortColumns.add((TagBean) tab.getTag());
            }
            // Tells the grid how many columns it holds before redrawing.
            sortGrid.setTotalSize(sortColumns.size());
            sortAdapter.notifyDataSetChanged();
        }
    }

    public void destory() {
        // Empties lists, which the pager adapter reads for its count and its pages.
        lists.clear();
    }
}
