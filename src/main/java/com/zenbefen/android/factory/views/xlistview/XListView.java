/*
 * A ListView with a header that grows under a pull at the top and starts a refresh, and a footer
 * that asks for more items when the list settles at its end or the footer is tapped. Both requests
 * go to an IXListViewListener, which then calls stopRefresh or stopLoadMore. Until that call,
 * refreshing or loadingMore blocks repeat requests, and refreshing also blocks load-more. The list
 * is its own scroll listener and forwards events to the one given to setOnScrollListener. The
 * header's height, kept in its layout params, carries the pull from one touch event to the next.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list that refreshes when it is pulled down past its header and loads more when its end is
 * reached (or its footer tapped).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * A drag is divided by this: a 90 px finger move opens the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private final LinearLayout header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final ProgressBar headerProgress;
    private final TextView footer;
    /**
     * Header height from which a release starts a refresh.
     */
    private final int refreshHeight;
    /**
     * -1 means no drag is being measured.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Records whether the footer is in the list, so it is added or removed only once per change.
     */
    private boolean footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = Util.dip2px(60);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress, new LinearLayout.LayoutParams(Util.dip2px(24), Util.dip2px(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        headerTime.setTextSize(12);
        headerTime.setVisibility(View.GONE);
        texts.addView(headerHint);
        texts.addView(headerTime);
        header.addView(texts);
        // Height 0 and GONE keep the header hidden until a pull opens it.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        header.setVisibility(View.GONE);
        // Not selectable, so it takes no item clicks.
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, Util.dip2px(12), 0, Util.dip2px(12));
        footer.setText(R.string.xlistview_footer_hint_normal);
        // A tap on the footer goes through the same checks as reaching the end.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The superclass keeps this list as its listener; the override below stores other
        // listeners for forwarding instead of replacing it.
        super.setOnScrollListener(this);
    }

    /** Keeps the list's top and bottom clear of bars over it. */
    public void init(int topMargin, int bottomMargin) {
        setPadding(getPaddingLeft(), topMargin, getPaddingRight(), bottomMargin);
        // Without clipping, rows scroll under the padded areas while the first and last rows can
        // still rest clear of them.
        setClipToPadding(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added before super.setAdapter, the order older ListView versions need for footers, and
        // only while loading more is on.
        if (pullLoadEnable && !footerAdded) {
            addFooterView(footer, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Turning pulls off also closes an open header.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // With no adapter yet, setAdapter adds the footer later.
            if (!footerAdded && getAdapter() != null) {
                addFooterView(footer, null, false);
                footerAdded = true;
            }
            footer.setText(R.string.xlistview_footer_hint_normal);
        } else if (footerAdded) {
            removeFooterView(footer);
            footerAdded = false;
        }
    }

    /** Shows when the list was last loaded; the time is in milliseconds. */
    public void setRefreshTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String text = time;
        try {
            // The text is read as milliseconds and shown as month-day hour:minute; text that is
            // not a number is shown unchanged.
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            // shown as it came
        }
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + text);
        headerTime.setVisibility(View.VISIBLE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Opens the header at the given height in its refreshing state. */
    public void showRefreshProgress(int height) {
        // Set first, so pulls and load-more are blocked while the header is open.
        refreshing = true;
        headerHint.setText(R.string.xlistview_header_hint_loading);
        headerProgress.setVisibility(View.VISIBLE);
        setHeaderHeight(height);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerProgress.setVisibility(View.GONE);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footer.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // A load is dropped while turned off, already loading or refreshing, or with no listener
        // to ask.
        if (!pullLoadEnable || loadingMore || refreshing || listener == null) {
            return;
        }
        loadingMore = true;
        footer.setText(R.string.xlistview_header_hint_loading);
        listener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
        // Negative heights clamp to 0, and a zero-height header is also hidden.
        lp.height = Math.max(height, 0);
        header.setLayoutParams(lp);
        header.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
    }

    private int getHeaderHeight() {
        return header.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the distance stays correct while the list itself moves.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen first starts measuring from itself.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A pull works only at the top of the list and when not refreshing; an upward move
                // still counts while the header is open, so the member can push it shut.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderHeight() >= refreshHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Consuming the move stops the list from scrolling while the header changes.
                    return true;
                }
                break;
            // Up, cancel and every other action end the drag.
            default:
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    // Example: with refreshHeight at 120 px, a header opened to 130 px snaps to
                    // 120 and refreshes; at 100 px, or with no listener, it closes.
                    if (getHeaderHeight() >= refreshHeight && listener != null) {
                        showRefreshProgress(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // Consumed, so the release is not also handled as a tap on a row.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer: with one of each and 10 rows it is 12. Loading
        // then starts once position 11 is visible, and never when there are no rows.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        // Forwarded after the list's own end-of-list check.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
