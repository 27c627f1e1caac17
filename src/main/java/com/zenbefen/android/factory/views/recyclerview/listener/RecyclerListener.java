package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * What a list hands to its loader: its adapter, and the states the loader sets when a page has
 * answered.
 */
public interface RecyclerListener {

    BaseSimpleRecycleAdapter getAdapter();

    /**
     * Ends the refresh or load-more in progress and shows the rows; with showList false an empty
     * or failure tip already shown stays.
     */
    void showData(boolean showList);

    /**
     * In RecyclerViewLayout this ends loading as showData(true) does, with the failure tip only
     * when there are no rows.
     */
    void showFailure();

    void showEmpty();

    /**
     * Off removes the footer and stops load-more, as after the last page. On shows the footer only
     * once rows exist.
     */
    void setPullLoadEnable(boolean enable);
}
