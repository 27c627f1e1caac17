package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the given space (px) around the cells of a vod grid.
 */
public class VodSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VodSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets half the space, so two neighbouring cells add up to one full space. For
        // example, space 10 gives 5 + 5 between cells and 5 at the grid's edges. There is no top
        // offset.
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
    }
}
