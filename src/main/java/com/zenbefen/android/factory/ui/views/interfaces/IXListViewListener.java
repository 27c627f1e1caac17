package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told when a pulled list asks for a refresh or for more.
 */
public interface IXListViewListener {
    /**
     * The list asks for its rows anew.
     */
    void onRefresh();

    /**
     * The list asks for rows after those shown.
     */
    void onLoadMore();
}
