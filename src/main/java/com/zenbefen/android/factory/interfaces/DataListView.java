package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;

/**
 * A pull-to-refresh list as its DataLoadListener sees it: the adapter, the tab it shows, and the
 * states of loading.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    TabData getTab();

    TagBean getSubTag();

    /**
     * A local list shows the cache only, without asking the server.
     */
    boolean isLocal();

    /** Shows the list (or the empty tip); a finished load also closes the refresh and load-more views. */
    void showData(boolean isFinished);

    void showFailure();

    /** Shows the refresh header open at the given height while data loads. */
    void showRefreshProgress(int height);

    void setRefreshTime(String time);

    void updateRefreshTime();

    /**
     * The load-more footer; listeners turn it off after a short page.
     */
    void setPullLoadEnable(boolean enable);

    void setNewMsg(boolean newMsg);

    boolean getNewMsg();

    void setSelection(int position);

    View getListView();

    View getHeaderView();

    View getSecondHeaderView();

    void setHeaderView(View view);

    void removeSecondHeaderView();
}
