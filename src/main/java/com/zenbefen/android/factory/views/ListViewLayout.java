/*
 * Wraps an XListView with three overlay views and switches among them as loading proceeds.
 * firstLoad shows the request view; showData and showFailure hide it and choose between the empty
 * tip, the failure view and the rows. Pull-to-refresh and load-more are both forwarded to the
 * DataLoadListener, with this layout and a flag telling whether the first page is wanted. Up to
 * two header views are tracked above the rows. The tab, sub-tag, index, local and new-message
 * fields are only held for callers to read back.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * A pull-to-refresh list with load-more, header views, an empty tip and a failure view; it asks its
 * DataLoadListener for the first page and the next ones.
 */
public class ListViewLayout extends RelativeLayout implements DataListView, XListView.IXListViewListener {
    private final XListView listView;
    private final TextView emptyView;
    private final View requestLayout;
    private final View failureLayout;
    private DataListAdapter adapter;
    private DataLoadListener listLoadCall;
    private View headerView;
    private View secondHeaderView;
    private TabData tabData;
    private TagBean subTag;
    private int index;
    private boolean isLocal;
    private boolean newMsg;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * The margins go to XListView.init. The overlays are added after the list, so RelativeLayout
     * draws them above it.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        listView = new XListView(context);
        listView.setId(R.id.xlistview);
        listView.init(topMargin, bottomMargin);
        listView.setXListViewListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.no_data);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against this layout for its layout params but not attached, then added
        // explicitly so it keeps its place in the drawing order.
        requestLayout = inflater.inflate(R.layout.base_request_layout, this, false);
        requestLayout.setVisibility(View.GONE);
        addView(requestLayout);
        failureLayout = inflater.inflate(R.layout.base_loading_failure_layout, this, false);
        failureLayout.setVisibility(View.GONE);
        // A tap on the failure view retries from scratch through firstLoad.
        failureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad();
            }
        });
        addView(failureLayout);
    }

    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setAdapter(DataListAdapter adapter) {
        // The adapter gets this layout before the list takes the adapter; a null adapter throws
        // here.
        this.adapter = adapter;
        adapter.setListView(this);
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public XListView getListView() {
        return listView;
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    /** Shows the loading view and asks for the first page. */
    public void firstLoad() {
        // Every overlay except the request view is hidden before the request goes out, so a retry
        // does not leave the failure view showing.
        requestLayout.setVisibility(View.VISIBLE);
        failureLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (listLoadCall != null) {
            // true asks for the first page, and onLoadMore below passes false for a next one; with
            // no listener set, both do nothing.
            listLoadCall.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, false);
        }
    }

    @Override
    public void showData(boolean isFinished) {
        requestLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
        // A null adapter counts as empty. The tip needs no rows and at most one header view, so a
        // list with two headers keeps it hidden. The pull indicators stop only when isFinished is
        // true.
        boolean empty = adapter == null || adapter.isEmpty();
        emptyView.setVisibility(empty && listView.getHeaderViewsCount() <= 1 ? View.VISIBLE : View.GONE);
        if (isFinished) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void showFailure() {
        requestLayout.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
        // Rows already shown stay up after a failed refresh or load-more. The failure view
        // replaces the empty tip only when there is nothing to show.
        if (adapter == null || adapter.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    public void stopRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // The refresh time is set to the raw epoch milliseconds as text, not to a formatted time.
        listView.setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    @Override
    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /**
     * Puts a view above the list's rows: it takes the place of the first header when there is none
     * or that one was hidden (as on clearing), else of the second.
     */
    @Override
    public void setHeaderView(View view) {
        // Example: with no headers, view A becomes the first header, B becomes the second, and C
        // then replaces B. If A has been set GONE, D replaces A instead and B stays. Passing A or
        // B again only makes it visible.
        if (view == headerView || view == secondHeaderView) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (headerView == null || headerView.getVisibility() == View.GONE) {
            if (headerView != null) {
                listView.removeHeaderView(headerView);
            }
            headerView = view;
        } else {
            removeSecondHeaderView();
            secondHeaderView = view;
        }
        listView.addHeaderView(view);
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    @Override
    public void removeSecondHeaderView() {
        if (secondHeaderView != null) {
            listView.removeHeaderView(secondHeaderView);
            secondHeaderView = null;
        }
    }

    @Override
    public void setNewMsg(boolean newMsg) {
        this.newMsg = newMsg;
    }

    @Override
    public boolean getNewMsg() {
        return newMsg;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    @Override
    public TabData getTab() {
        return tabData;
    }

    public void setSubTag(TagBean subTag) {
        this.subTag = subTag;
    }

    @Override
    public TagBean getSubTag() {
        return subTag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }
}
