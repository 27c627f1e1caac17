package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * A module home's paged lists, one page per column tab.
 */
public interface BaseDataList {
    void setDataLoadListener(DataLoadListener listener);

    void enableTabBar(boolean enable);

    View getView();

    void reinit();

    /**
     * The column tabs, one page each; show builds the pages for them.
     */
    void setTabs(ArrayList<TabData> tabs);

    /** Builds the pages; isLocal pages show the cache only. */
    void show(boolean isLocal);

    void destory();

    void setListAdapterType(int type);

    View getCurrentListViewLayout();

    void setHeaderPagerSize(int headerPagerSize);

    void setMapping(ViewDataMapping mapping, FinalDb db);

    boolean isNonLeftView();

    int getPosition();

    void setShowHeader(boolean isShowHeader);

    /**
     * Told which page is now selected, by its index among the tabs.
     */
    void onPageSelected(int position);
}
