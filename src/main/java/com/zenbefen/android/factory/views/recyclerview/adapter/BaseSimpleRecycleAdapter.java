package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are the items, with the list's header view before them and its
 * load-more footer after them. Subclasses see item positions only (0 is the first item); the
 * header and footer rows are held in holders made by getViewHolder.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Negative so they differ from the item types of getAdapterItemViewType, which must never
     * return these two values.
     */
    protected static final int VIEW_TYPE_HEADER = -1001;
    protected static final int VIEW_TYPE_FOOTER = -1002;

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List items = new ArrayList();
    private View customHeaderView;
    private View customLoadMoreView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Wraps the header or footer view in this adapter's holder type.
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * Binds the item at position (an item index, not counting the header).
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header is one view instance. It is taken off any earlier parent first, because a
            // view with a parent cannot be added again.
            return getViewHolder(detach(customHeaderView));
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return getViewHolder(detach(customLoadMoreView));
        }
        // Always true here; header and footer holders come from getViewHolder.
        return onCreateViewHolder(parent, viewType, true);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header and footer rows bind nothing. Items get the position less the header: with a
        // header, row 3 is item 2.
        int type = getItemViewType(position);
        if (type != VIEW_TYPE_HEADER && type != VIEW_TYPE_FOOTER) {
            onBindViewHolder(holder, position - getHeaderCount(), true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so with a header row 0 is always the header.
        if (customHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // The footer is always the last row, after every item.
        if (customLoadMoreView != null && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return getAdapterItemViewType(position - getHeaderCount());
    }

    /**
     * Every row of the list: the items plus the header and the load-more footer.
     */
    @Override
    public int getItemCount() {
        // A header, 10 items and a footer make 12 rows.
        return getHeaderCount() + getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    /**
     * The items alone.
     */
    public int getAdapterItemCount() {
        // A null items list counts as no items.
        return items == null ? 0 : items.size();
    }

    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    private int getHeaderCount() {
        return customHeaderView != null ? 1 : 0;
    }

    public void appendData(ArrayList data) {
        // null adds nothing, but the list still refreshes.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setCustomHeaderView(View view) {
        customHeaderView = view;
        notifyDataSetChanged();
    }

    public void setCustomLoadMoreView(View view) {
        // Called on every showData, so an unchanged footer does not redraw the whole list.
        if (customLoadMoreView != view) {
            customLoadMoreView = view;
            notifyDataSetChanged();
        }
    }

    /**
     * In a grid the header and footer take the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Replaces any span lookup already set on the grid. Header and footer span the whole
            // row and items take 1. Checked only when the adapter is attached.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == VIEW_TYPE_HEADER || type == VIEW_TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
