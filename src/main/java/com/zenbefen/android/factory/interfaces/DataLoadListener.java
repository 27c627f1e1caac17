package com.zenbefen.android.factory.interfaces;

/**
 * Asked by a list for its data: a refresh (first page) or the next page.
 */
public interface DataLoadListener {
    /**
     * isRefresh asks for the first page, which replaces the rows; otherwise the page after those
     * held.
     */
    void onLoadMore(DataListView xListLayout, boolean isRefresh);
}
