/*
 * Shows the video list of one column, picked by the "id" extra, with an optional header card for
 * the column's grade, star rating, brief and image. onCreate builds a RecyclerViewLayout, chooses
 * a one- or two-column adapter from configuration, and registers this activity as the list's load
 * listener. onStart starts a refresh until the first response has been handled, and onLoadMore
 * fills the adapter from the local cache first and then from the network. A broadcast receiver
 * registered in onCreate and removed in onDestroy redraws the list, as onResume also does.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.VodNewSingleListAdapter;
import com.zenbefen.android.factory.adapter.VodNewTwoWayListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.modvodstyle7.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.StarView;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModVodStyle7Detail1Activity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    // topview
    private ImageView vod_newdetail_topview_indeximage;
    private StarView vod_newdetail_topview_starview;
    private TextView vod_newdetail_topview_grade;
    private ExpandableTextView vod_newdetail_topview_brief;
    private ImageView vod_newdetail_topview_expandimage;
    private RelativeLayout vod_newdetail_topview_layout;
    private View home_vod_newdetail_topview_mark;
    private TextView home_vod_newdetail_topview_title;
    private TextView home_vod_newdetail_topview_select;

    private RecyclerViewLayout listViewLayout;
    private BaseSimpleRecycleAdapter adapter;
    /**
     * Set from the "id" extra; it is sent as "&id=" to the column API and as "&column_id=" to the
     * vod API.
     */
    private String column_id = "";
    private String name = "";
    /**
     * Read with "1" as the fallback when the attribute is missing; it decides whether the header
     * views exist at all.
     */
    private boolean showColumnDetailTopView;

    /**
     * Registered in onCreate and unregistered and cleared in onDestroy, so it is unregistered no
     * more than once.
     */
    private AudioStateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
        column_id = bundle.getString("id");
        name = bundle.getString("name");
        actionBar.setTitle(name);
        initBaseViews(mContentView);
        // The shared request layout stays hidden because onStart shows progress through
        // showProgressView on the list instead.
        mRequestLayout.setVisibility(View.GONE);
        showColumnDetailTopView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showColumnDetailTopView", "1"));

        listViewLayout = new RecyclerViewLayout(mContext);
        // Leaves 45dip above and 15dip below the list.
        listViewLayout.setPadding(0, Util.toDip(45), 0, Util.toDip(15));
        listViewLayout.setListLoadCall(this);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        // The header must be built before getTitleName runs, because its response writes straight
        // into the header's views.
        if (showColumnDetailTopView) {//是否显示点播详情顶部数据
            listViewLayout.setHeaderView(getHeaderView());
            getTitleName();
        }
        // Only a value of 2 gives the two-column grid; the default 0 or any other value gives the
        // single list.
        int type = ConfigureUtils.getMultiNum(module_data, "attrs/vod_detail_type", 0);//点播详情列表样式1=通栏②=两栏
        if (type == 2) {
            adapter = new VodNewTwoWayListAdapter(mContext, module_data);
            ((VodNewTwoWayListAdapter) adapter).setClassName("ModVodStyle7Detail1");
            listViewLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            adapter = new VodNewSingleListAdapter(mContext, module_data);
            ((VodNewSingleListAdapter) adapter).setClassName("ModVodStyle7Detail1");
        }
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmpty_tip(Util.getString(R.string.no_data));
        // Paging stays off until a network response returns a full page and turns it back on.
        listViewLayout.setPullLoadEnable(false);
        // Index 0 places the list first among the layout's children, so the layout's other views
        // draw above it.
        mContentView.addView(listViewLayout, 0);
        setContentView(mContentView, false);

        receiver = new AudioStateReceiver();
        // Only broadcasts whose action is the app package name plus ".media.state" reach the
        // receiver.
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".media.state");
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The redraw is posted 1000 ms after resume instead of running at once.
        if (adapter != null) {
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.vod7_detail_typetwo_list_topview, null);
        vod_newdetail_topview_indeximage = (ImageView) headView.findViewById(R.id.vod_newdetail_topview_indeximage);
        vod_newdetail_topview_starview = (StarView) headView.findViewById(R.id.vod_newdetail_topview_starview);
        vod_newdetail_topview_grade = (TextView) headView.findViewById(R.id.vod_newdetail_topview_grade);
        vod_newdetail_topview_brief = (ExpandableTextView) headView.findViewById(R.id.vod_newdetail_topview_brief);
        vod_newdetail_topview_expandimage = (ImageView) headView.findViewById(R.id.vod_newdetail_topview_expandimage);
        vod_newdetail_topview_layout = (RelativeLayout) headView.findViewById(R.id.vod_newdetail_topview_layout);
        home_vod_newdetail_topview_mark = headView.findViewById(R.id.home_vod_newdetail_topview_mark);
        home_vod_newdetail_topview_title = (TextView) headView.findViewById(R.id.home_vod_newdetail_topview_title);
        home_vod_newdetail_topview_select = (TextView) headView.findViewById(R.id.home_vod_newdetail_topview_select);
        home_vod_newdetail_topview_mark.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850"));
        vod_newdetail_topview_starview.setStarSzie(10, 4);
        return headView;
    }

    /**
     * Set true in the finally block of every successful onLoadMore response, including rejected
     * ones. A network error leaves it false, so the next onStart retries.
     */
    private boolean dataIsInView = false;

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            showProgressView(false, listViewLayout);
            listViewLayout.startRefresh();
        }
    }

    /**
     * Fetches the column's details and fills the header and the action bar title. It is called
     * only when the header is shown.
     */
    private void getTitleName() {
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + column_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String url) {
                if (ValidateHelper.isHogeValidData(mContext, url)) {
                    VodDetailInfoBean bean = VodJsonParse.getVodDetailInfo(url);
                    // The grade text is rounded to one decimal, so "7.56" shows as 7.6.
                    // Integer.valueOf then rejects "7.56", so the stars are set only for
                    // whole-number grades. The exception is swallowed and the text already set
                    // stays.
                    try {
                        vod_newdetail_topview_grade.setText(ConvertUtils.round(Float.valueOf(bean.getGrade()), 1) + "");
                        vod_newdetail_topview_starview.setStarNum(Integer.valueOf(bean.getGrade()));
                    } catch (Exception e) {

                    }
                    // Replaces the title taken from the "name" extra with the server's column
                    // name.
                    actionBar.setTitle(bean.getName());
                    vod_newdetail_topview_brief.setText(getString(R.string.vod_introduce) + bean.getBrief());
                    // The image is loaded at 104 by 78 dip.
                    ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), vod_newdetail_topview_indeximage, Util.toDip(104), Util.toDip(78));
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // The layout's own adapter is used here, not the field, so this works whichever adapter
        // type onCreate chose.
        BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter != null) {
            // A refresh always starts at 0. Loading more continues after the current items, so 20
            // items give offset=20.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getAdapterItemCount();
            }
            // The URL doubles as the cache key, so a refresh (offset 0) always reads and writes
            // the same entry.
            final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + column_id + "&offset=" + offset;
            if (isRefresh) {
                // Cached items are shown only on a refresh into an empty list, giving instant
                // content before the network answer replaces it.
                if (recyclerLayout.getAdapter().isEmpty()) {
                    DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                    if (dbListBean != null) {
                        ArrayList<VodBean> newItems = VodJsonParse.getVodDetailList(dbListBean.getData());
                        adapter.clearData();
                        adapter.appendData(newItems);
                        recyclerLayout.showData(false);
                    }
                }
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    try {
                        // Returning here still runs the finally block, so the list is marked as
                        // shown even when the response is rejected.
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            showLoadingFailureContainer(false, listViewLayout);
                            return;
                        }
                        showContentView(false, listViewLayout);
                        if (isRefresh) {
                            // Only first-page responses are cached, under the same key read above.
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<VodBean> newItems = VodJsonParse.getVodDetailList(response);
                        Log.d("app_factory", "size = " + newItems.size());
                        // An empty page toasts only when loading more. An empty refresh keeps
                        // whatever items were already shown.
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(newItems);
                        }
                        // Paging stays enabled only while a page returns at least 15 items, e.g.
                        // 15 items allow another page and 14 end it.
                        recyclerLayout.setPullLoadEnable(newItems.size() >= 15);
                    } catch (Exception e) {

                    } finally {
                        dataIsInView = true;
                        recyclerLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // dataIsInView is not set here, so the next onStart tries again.
                    showLoadingFailureContainer(false, listViewLayout);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        System.gc();
    }

    /**
     * Any matching broadcast schedules an adapter redraw 1000 ms later, the same way onResume
     * does.
     */
    private class AudioStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                Util.getHandler(mContext).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 1000);
            }
        }
    }
}
