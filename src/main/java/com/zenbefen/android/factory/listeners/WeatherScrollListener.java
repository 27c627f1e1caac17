package com.zenbefen.android.factory.listeners;

import android.widget.ScrollView;

/**
 * Told when a weather page's scroll view scrolls.
 */
public interface WeatherScrollListener {
    /**
     * Gives the scroll view that moved, its new position and its previous one in oldl and oldt.
     */
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldl, int oldt);
}
