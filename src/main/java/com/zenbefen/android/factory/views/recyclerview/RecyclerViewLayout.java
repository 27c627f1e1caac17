/*
 * Builds a loading list in code: a RecyclerView with a linear layout manager inside a
 * SwipeRefreshLayout, with a centered spinner and a centered tip text stacked over it, and a
 * progress bar kept as the adapter's load-more footer. Pulling down, tapping the tip and
 * startRefresh ask the RecyclerDataLoadListener for the first page, and scrolling to the last row
 * asks for more. The loader answers through showData, showFailure or showEmpty, which hide the
 * spinners, clear loadingMore and choose between the list, the empty tip and the failure tip.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A list with pull-to-refresh, load-more at its end, an optional header row, and loading, empty and
 * failure states. Its loader (setListLoadCall) is asked for the first page on refresh and for the
 * next page when the list is scrolled to its last row.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private TextView tipView;
    private View loadMoreView;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listLoadCall;
    private View headerView;
    /**
     * Default text shown when the adapter has no rows; setEmpty_tip replaces it.
     */
    private String emptyTip = "暂无数据";
    private boolean pullLoadEnable = true;
    private boolean pullRefreshEnable = true;
    /**
     * Set when a load-more request is sent and cleared only in showData, which showFailure and
     * showEmpty also call. Until the loader answers, scrolling sends no second request.
     */
    private boolean loadingMore;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = new SwipeRefreshLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
        addView(refreshLayout, new LayoutParams(-1, -1));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(-2, -2, Gravity.CENTER));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(-2, -2, Gravity.CENTER));
        loadMoreView = new ProgressBar(context);
        loadMoreView.setPadding(0, Util.toDip(5), 0, Util.toDip(5));
        // Created once and attached only through the adapter, in updateLoadMoreView.
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(-1, Util.toDip(40)));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Skipped with no adapter, while load-more is off, during a pending load-more or
                // pull refresh, on an empty list, or under a layout manager that is not a
                // LinearLayoutManager.
                if (adapter == null || !pullLoadEnable || loadingMore || refreshLayout.isRefreshing()
                        || adapter.isEmpty() || !(manager instanceof LinearLayoutManager)) {
                    return;
                }
                // With getItemCount() of 20, a last visible position of 19 sends the request.
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadingMore = true;
                    load(false);
                }
            }
        });
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty or failure tip hides the list behind the spinner and reloads
                // from the first page.
                showLoading();
                load(true);
            }
        });
    }

    /**
     * Without a loader nothing is requested, yet a load-more has already set loadingMore, so later
     * scrolls send nothing until showData runs.
     */
    private void load(boolean isRefresh) {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, isRefresh);
        }
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        // Hands the stored header to the new adapter, so setHeaderView may come before or after
        // this call; the adapter must not be null.
        adapter.setCustomHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null) {
            adapter.setCustomHeaderView(headerView);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setDivider(RecyclerView.ItemDecoration decoration) {
        // Adds to the existing decorations rather than replacing them, so each call stacks another
        // one.
        recyclerView.addItemDecoration(decoration);
    }

    public void setEmpty_tip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Remembered so that enableRefresh cannot turn back on what this call turned off.
        refreshLayout.setEnabled(enable);
    }

    /**
     * Lets a pull refresh now or not, within what setPullRefreshEnable allows.
     */
    public void enableRefresh(boolean enable) {
        refreshLayout.setEnabled(pullRefreshEnable && enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        updateLoadMoreView();
    }

    private void updateLoadMoreView() {
        if (adapter != null) {
            // The footer is attached only while load-more is on and the list has rows, so an empty
            // list shows no spinner row.
            adapter.setCustomLoadMoreView(pullLoadEnable && !adapter.isEmpty() ? loadMoreView : null);
        }
    }

    /**
     * Asks the loader for the first page, with the refresh spinner showing.
     */
    public void startRefresh() {
        // setRefreshing does not fire the refresh listener, so load is called here directly.
        refreshLayout.setRefreshing(true);
        load(true);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        tipView.setVisibility(GONE);
        // INVISIBLE keeps the list's size and position while the spinner shows over it.
        refreshLayout.setVisibility(INVISIBLE);
    }

    /**
     * Ends the loading, the refresh and the load-more in progress and shows the list, with the
     * empty tip while it has no rows; with showList false an empty or failure tip already shown stays.
     */
    @Override
    public void showData(boolean showList) {
        loadingView.setVisibility(GONE);
        if (showList) {
            tipView.setVisibility(GONE);
        }
        refreshLayout.setVisibility(VISIBLE);
        // Also stops a pull-refresh spinner that is still showing.
        refreshLayout.setRefreshing(false);
        loadingMore = false;
        updateLoadMoreView();
        // An empty adapter gets the empty tip whatever showList says.
        if (adapter != null && adapter.isEmpty()) {
            showTip(emptyTip);
        }
    }

    @Override
    public void showFailure() {
        // On an empty list this shows the empty tip, and the failure text then replaces it; with
        // rows present the list stays and no tip shows.
        showData(true);
        if (adapter == null || adapter.isEmpty()) {
            showTip(Util.getString(R.string.loading_failure_retry));
        }
    }

    /** Ends the loading and shows the empty tip, unless the list holds rows, which stay. */
    @Override
    public void showEmpty() {
        showData(true);
        // Unlike showData, this also shows the tip when no adapter is set.
        if (adapter == null || adapter.isEmpty()) {
            showTip(emptyTip);
        }
    }

    private void showTip(String text) {
        tipView.setText(text);
        // The tip sits over the list and takes taps, and each tap triggers a full reload.
        tipView.setVisibility(VISIBLE);
    }
}
