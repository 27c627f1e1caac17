/*
 * Builds a pager of list pages, one ListViewLayout per tab, for a video listing screen, and loads
 * a page's data once that page is selected. The constructor decides whether the tag bar is shown
 * and, if it is, pushes list content down by the tag bar's height. show then rebuilds the pages
 * from the tabs given through setTabs, or from one placeholder tab when columns are hidden. Pages
 * already held are reused by index, and only new pages get an adapter and the load listener, so
 * setDataLoadListener must come before show. Most other BaseDataList methods are empty or return
 * fixed values.
 */
package com.zenbefen.android.factory.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.VodTypeSevenAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.css.ThemeStyle;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class VodTypeSevenDataList extends SimplePagerView implements BaseDataList {
    /**
     * Handed only to pages created in show after it is set; pages created earlier are not updated
     * when it changes.
     */
    private DataLoadListener dataLoadListener;

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public VodTypeSevenDataList(Context context, Map<String, String> module_data, HogeActionBar actionBar, boolean isShowColumn) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.isShowColumn = isShowColumn;
        if (isShowColumn) {
            // Becomes the top margin of every list page created later in show, so lists start
            // below the tag bar; with columns hidden the inherited value is kept.
            listTopMargin = Util.toDip(tabLayout.getTagHeight());
        }
    }

    public void setHeaderPagerSize(int size) {
    }

    /**
     * Pages are built from this list; show replaces it with a single placeholder whenever columns
     * are hidden, so values from setTabs are then dropped.
     */
    private List<TabData> tabs;

    @Override
    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setMapping(ViewDataMapping viewDataMapping, FinalDb fdb) {
    }

    public VodTypeSevenDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show(boolean isLocal) {
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            // With columns hidden exactly one page is built, labelled by this placeholder tab.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }

        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> newViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            // Only indexes past the held pages create a new page; lower indexes reuse the old
            // page, so a second show with fewer tabs keeps the first pages and drops the rest.
            if (i >= views.size()) {
                int bottomMargin = Util.toDip(10);
                if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                    // Under the tabbed main UI the bottom margin also clears the menu: with no
                    // menuHeight in the template it is toDip(10) plus toDip(50).
                    bottomMargin += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 50));
                }
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                listView.setListLoadCall(dataLoadListener);
                listView.setAdapter(new VodTypeSevenAdapter(getContext(), module_data));
                listView.setEmptyText("无相关数据");
                // Pull-to-load-more is off, so each page loads one batch only.
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // Index, local flag and tab are set on reused pages too, so every page reflects the
            // current call.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        setViews(newViews);
        tabLayout.setTags(tabs);
        // This runs after either branch, so the tag bar is shown only when columns are shown.
        tabLayout.setVisibility(isShowColumn ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // Loading waits 300 ms after the page switch; the runnable looks the page up again when it
        // runs, so views must still hold that position then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 300);
    }

    @Override
    public boolean isNonLeftView() {
        // True only while the tag bar sits on its first tag.
        return getTagLayout().getPostion() == 0;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public ThemeStyle getThemeStyle() {
        return null;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setListAdapterType(int type) {

    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }
}
