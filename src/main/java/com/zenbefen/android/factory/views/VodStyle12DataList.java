/*
 * Builds a horizontally paged set of video lists, one ListViewLayout page per tab, on top of
 * SimplePagerView. The constructor reads the module config, setTabs supplies the tabs, and show()
 * builds or reuses one page per tab, hands the pages to the pager and the tags to the column bar.
 * When the column bar is hidden, show() swaps in one placeholder tab so a single list is still
 * built. Selecting a page triggers that page's first load after a short delay.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.VodStyle12Adapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class VodStyle12DataList extends SimplePagerView implements BaseDataList {

    /**
     * Tabs that drive the pages: set through setTabs, or overwritten with a single placeholder tab
     * by show() when the column bar is hidden.
     */
    private ArrayList<TabData> tabs;
    private String sign;
    private DataLoadListener dataLoadListener;

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * The list is pushed down by the column bar height (default 35) only when the bar is shown;
     * otherwise listTopMargin keeps its inherited value.
     */
    public VodStyle12DataList(Context context, Map<String, String> module_data, HogeActionBar actionBar, boolean isShowColumn) {
        super(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.isShowColumn = isShowColumn;
        sign = module_data.get("uniqueid");
        if (isShowColumn) {
            listTopMargin = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
        }
    }

    public void setHeaderPagerSize(int headerPagerSize) {

    }

    public VodStyle12DataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {

    }

    @Override
    public boolean isNonLeftView() {
        return getCompColumnBarBase().getPosition() == 0 ;
    }

    @Override
    public void show(final boolean isLocal) {
        // When the column bar is shown, setTabs must have been called first, because the loop
        // below reads tabs.size().
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        ListViewLayout listView;
        List<View> newViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            // Pages that already exist at this index are reused, and only the extra indices get a
            // new ListViewLayout, so calling show again keeps earlier pages.
            if (i >= views.size()) {
                int bottomMargin = Util.toDip(10f);
                if (!ConfigureUtils.isMoreModule(sign)) {
                    // Unless this is a "more" module, the page also clears the bottom menu:
                    // menuActualHeight, falling back to menuHeight and then 0. For example, with
                    // only menuHeight 50 set, the margin is toDip(10) + toDip(50).
                    bottomMargin = bottomMargin + Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
                }
                listView = new ListViewLayout(getContext(), null,listTopMargin,bottomMargin);
                listView.setListLoadCall(dataLoadListener);
                listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
                listView.setAdapter(new VodStyle12Adapter(getContext(), module_data));
                listView.setEmptyText("无相关数据");
                // Pull-up paging is turned off, so each page shows only the first batch it loads.
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // Index, local flag and tab are reapplied on every pass, so reused pages pick up the
            // current tab list.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }

        setViews(newViews);
        // The tags go to the column bar. When mCompColumnBarBase is set, the bar is also shown and
        // its page selections are sent to onPageSelected.
        getCompColumnBarBase().setTagsList(tabs);
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagsList(tabs).showColunmBar();
            mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
                @Override
                public void onPageSelect(int position) {
                    VodStyle12DataList.this.onPageSelected(position);
                }
            });
        }
    }


    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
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
        // The first load of the selected page runs 300 ms later on the shared handler. The
        // position must be a valid index into views.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 300);
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public int getPosition() {
        // Always reports position 0, whatever page is selected.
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
