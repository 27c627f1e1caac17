package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * What a list hands to its loader: its adapter, and the states the loader sets when a page has
 * answered.
 */
public interface RecyclerListener {

    BaseSimpleRecycleAdapter getAdapter();

    /**
     * Shows the rows; stopRefresh ends the refresh and load-more in progress (false while a cached
     * page is shown before the request answers).
     */
    void showData(boolean stopRefresh);

    void showFailure();

    void showEmpty();

    void setPullLoadEnable(boolean enable);
}
