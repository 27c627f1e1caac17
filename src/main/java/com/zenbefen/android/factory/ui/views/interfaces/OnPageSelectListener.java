package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told which page a pager or tab bar has selected.
 */
public interface OnPageSelectListener {
    /**
     * position is the selected page's index in the pager or tab bar.
     */
    void onPageSelect(int position);
}
