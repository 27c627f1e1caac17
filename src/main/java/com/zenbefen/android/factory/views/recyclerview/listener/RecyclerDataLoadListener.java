package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a page into a list: isRefresh asks for the first page, otherwise the next one.
 */
public interface RecyclerDataLoadListener {

    /**
     * In RecyclerViewLayout the loader must answer with showData, showEmpty or showFailure. Until
     * then no load-more is asked for and the refresh spinner stays.
     */
    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
