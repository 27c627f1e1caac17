/*
 * A paged list of video items built on SimplePagerView, with one ListViewLayout per tab, each
 * backed by VodStyle7Adapter. The constructor records whether a column bar is shown and sizes the
 * list top margin from it. When that bar is shown, setTabs must be called before show, which
 * builds or reuses the list pages and hands the tabs to the column bar. Selecting a page starts
 * that page's first load after a short delay.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modvodstyle7.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class VodStyle7DataList extends SimplePagerView implements
        BaseDataList {
    private DataLoadListener dataLoadListener;

    @Override
    public void setDataLoadListener(DataLoadListener l) {
        this.dataLoadListener = l;
    }


    public VodStyle7DataList(Context context, Map<String, String> module_data,
                             HogeActionBar mActionBar, boolean isShowColumn) {
        super(context, R.layout.default_tag_pager_layout, module_data, mActionBar);
        this.isShowColumn = isShowColumn;
        //有频道条的话
        if(isShowColumn){
            // Reads columnHeight from the module config, falling back to 35, and passes it through
            // Util.toDip; without a column bar, listTopMargin keeps the superclass value.
            this.listTopMargin = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight",  35));
        }
    }

    @Override
    public void setListAdapterType(int type) {

    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void setHeaderPagerSize(int headerPagerSize) {

    }

    public VodStyle7DataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMapping(ViewDataMapping mViewDataMapping, FinalDb block_db) {

    }

    @Override
    public boolean isNonLeftView() {
        // True only while the column bar sits on its first page.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void show(boolean isLocal) {
        if(isShowColumn) {
            //有频道
            tabLayout.setVisibility(View.VISIBLE);
        }else {
            // Without a column bar, any tabs given through setTabs are replaced by one placeholder
            // tab, so exactly one list page is built.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO","NO"));
            //没有频道
            tabLayout.setVisibility(View.GONE);
        }

        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> newViews = new ArrayList<>();
        // Pages are reused by index. With 3 existing views and 5 tabs, pages 0 to 2 are reused and
        // 3 and 4 are created; with 5 views and 2 tabs, only the first 2 go into newViews.
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listV = null;
            if (i >= views.size()) {
                int marginTop = Util.toDip(10.0F);
                //如果是tabbed模式  需要在列表下面再多加一个tab的高度
                if(ConfigureUtils.getMainUI() == MainUI.tabbed){
                    // Uses menuActualHeight if set, else menuHeight, else 0, so the list also
                    // clears the bottom menu in tabbed mode.
                    int tabHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuActualHeight",ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuHeight",0));
                    marginTop = marginTop + Util.toDip(tabHeight);
                }


                listV = new ListViewLayout(getContext(), null, listTopMargin, marginTop);
                listV.setListLoadCall(dataLoadListener);
                listV.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
                listV.setAdapter(new VodStyle7Adapter(getContext(), module_data));
                listV.setEmptyText("无相关数据");
                // Pull-up loading of more items is turned off for these lists.
                listV.getListView().setPullLoadEnable(false);
            } else {
                listV = (ListViewLayout) views.get(i);
            }

            // Index, local flag and tab data are reset on reused pages too, so each page matches
            // the tab now at its position.
            listV.setIndex(i);
            listV.setLocal(isLocal);
            listV.setTabData(tabs.get(i));

            newViews.add(listV);
        }
        setViews(newViews);
        getCompColumnBarBase().setTagsList(tabs);
        // When the bar exists, it is shown and its page selections are routed to onPageSelected,
        // which triggers the per-page load.
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setTagsList(tabs).showColunmBar();
            mCompColumnBarBase
                    .setPageSelectListener(new OnPageSelectListener() {

                        @Override
                        public void onPageSelect(int position) {
                            onPageSelected(position);
                        }
                    });
        }
    }

    private ArrayList<TabData> tabs;

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public View getView() {
        // Returns this pager itself as the view to embed.
        return VodStyle7DataList.this;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);

        // Loads the selected page 300 ms later on the handler; the page is looked up in views when
        // the task runs, so position must still be in range then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 300L);
    }

}
