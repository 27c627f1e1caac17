package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.TagSortUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tabs of a mixed news list over a pager of lists: one ListViewLayout (MXUDataAdapterType3)
 * per tab, which asks the DataLoadListener for its pages the first time it shows.
 */
public class MultipleDataListTypeTwo {
    /** The bar of tab titles. */
    public static class TagLayout extends HorizontalScrollView {
        private final LinearLayout titles;

        TagLayout(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            titles = new LinearLayout(context);
            titles.setGravity(Gravity.CENTER_VERTICAL);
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
    private final TagLayout tagLayout;
    private final ViewPager viewPager;
    private final int selectedColor;
    private final HogeActionBar actionBar;
    private List<TabData> tabs = new ArrayList<>();
    private final List<ListViewLayout> lists = new ArrayList<>();
    private DataLoadListener dataLoadListener;
    private TagSortUtil.ITagSort tabListener;
    private FinalDb fdb;

    public MultipleDataListTypeTwo(Context context, boolean openColumn, String shouldShowSlideTitle,
                                   Map<String, String> module_data, HogeActionBar actionBar) {
        this.context = context;
        this.module_data = module_data;
        this.shouldShowSlideTitle = shouldShowSlideTitle;
        this.actionBar = actionBar;
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ff4c87");
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        tagLayout = new TagLayout(context);
        tagLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
        root.addView(tagLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(40)));
        tagLayout.setVisibility(openColumn ? View.VISIBLE : View.GONE);
        viewPager = new ViewPager(context);
        viewPager.setId(R.id.mix_list_pager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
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
        tagLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    public void show(boolean isLocal) {
        show(isLocal, false);
    }

    /** Builds the tabs and their lists, keeping the lists of tabs shown before, and loads the current one. */
    public void show(boolean isLocal, boolean keepPage) {
        List<ListViewLayout> old = new ArrayList<>(lists);
        lists.clear();
        tagLayout.titles.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout list = i < old.size() ? old.get(i) : newList();
            list.setIndex(i);
            list.setLocal(isLocal);
            list.setTabData(tabs.get(i));
            lists.add(list);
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
        int current = Math.min(viewPager.getCurrentItem(), Math.max(lists.size() - 1, 0));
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
        if (!lists.isEmpty()) {
            viewPager.setCurrentItem(keepPage ? current : 0, false);
            selectTab(viewPager.getCurrentItem());
        }
    }

    private ListViewLayout newList() {
        ListViewLayout list = new ListViewLayout(context, null);
        list.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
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
        if (actionBar.getDropTitle() != null && position < tabs.size()) {
            actionBar.getDropTitle().setText(tabs.get(position).getTitle());
        }
        for (int i = 0; i < tagLayout.titles.getChildCount(); i++) {
            ((TextView) tagLayout.titles.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.DKGRAY);
        }
        if (position < lists.size() && lists.get(position).getAdapter().isEmpty()) {
            lists.get(position).firstLoad();
        }
    }

    /** The drag-sort view of the columns; this list has none to reset. */
    public void reSetSortColumnDragBase() {
    }

    public void destory() {
        lists.clear();
    }
}
