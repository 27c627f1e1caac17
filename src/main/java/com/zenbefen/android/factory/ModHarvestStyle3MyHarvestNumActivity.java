/*
 * Shows the user's subscribed harvest items in a pull-to-refresh list built in code rather than
 * from a layout file. onCreate reads the theme colour, builds the views and adapter, then installs
 * them, and onResume starts a full refresh each time the screen comes to the front. onLoadMore
 * fetches one page from the "har_mySubscribe" URL at an offset, then either replaces or appends
 * rows in the one shared adapter. Whether more pages can be pulled is decided by the size of each
 * page that arrives.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;

/**
 * Harvest3--我的政务
 */
public class ModHarvestStyle3MyHarvestNumActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    protected ViewGroup mContentView;
    protected RecyclerViewLayout xRefreshRecycleView;
    private int main_color;
    private ModHarvestStyle3SubscribeAdapter adapter;
    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initConfig must run before initViews because the adapter is built with main_color, and
        // setContentView must follow initViews because mContentView is null until then.
        initConfig();
        initViews();
        setContentView(mContentView);
        actionBar.setTitle(getResources().getString(R.string.harvest_style3_my_gov));
    }

    private void initConfig() {
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#333333");
    }

    private void initViews() {
        mContentView =new RelativeLayout(mContext);
        // Only the top and bottom get padding, so the list is inset vertically but spans the full
        // width.
        mContentView.setPadding(0, Util.toDip(7),0,Util.toDip(7));
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(0xFFF9F9F9);;

        adapter = new ModHarvestStyle3SubscribeAdapter(mContext, sign,main_color,api_data);
        // The adapter starts with an empty list; real rows arrive from the refresh that onResume
        // triggers.
        adapter.appendData(new ArrayList<ModHarvestDetailBean>() );
        // Registers this activity as the load callback, so list load requests come back to
        // onLoadMore.
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Load-more stays off until a full page has arrived.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list after returning from another screen, not
        // just on first launch.
        onLoadMore(xRefreshRecycleView, true);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh always asks from offset 0, and load-more starts after the rows already shown:
        // with 20 rows loaded, the request carries offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        // The offset is joined with "&", so the configured URL must already contain a query
        // string.
        String url=ConfigureUtils.getUrl(api_data,"har_mySubscribe")+"&offset="+offset;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String results) {
                String status= ModHarvestJsonUtil.isValidateData(mContext,results);
                // On a "failure" status, existing rows are left in place; only the empty view is
                // shown and paging is stopped.
                if ("failure".equals(status)){
                    xRefreshRecycleView.showEmpty();
                    xRefreshRecycleView.setPullLoadEnable(false);
                }else {
                    ArrayList<ModHarvestDetailBean> items=ModHarvestJsonUtil.getStyle3AllDataList(results);
                    if (items!=null&&items.size()>0){
                        if(isRefresh){
                            adapter.clearData();
                        }
                        adapter.appendData(items);
                        // A page of 10 or more items keeps load-more on, and a shorter page, say
                        // 7, is treated as the last one.
                        xRefreshRecycleView.setPullLoadEnable(items.size() >= 10);
                    }else {
                        // An empty refresh clears old rows and shows the empty state, while an
                        // empty load-more keeps the rows and only shows a toast.
                        if(isRefresh){
                            adapter.clearData();
                            xRefreshRecycleView.showEmpty();
                        }else {
                            showToast(Util.getString(mContext, R.string.no_more_data));
                        }
                        xRefreshRecycleView.setPullLoadEnable(false);
                    }
                    xRefreshRecycleView.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorString) {
                // A request error shows the empty view but leaves the adapter rows and the
                // load-more setting as they were.
                xRefreshRecycleView.showEmpty();
            }
        });
    }
}
