/*
 * Column detail screen: a two-column grid of video items under a full-width header picture.
 * getHeaderData fetches the column with "jmdb_column"; its first item sets the action bar title
 * and the picture, and tapping the picture opens that item's outlink. The grid is paged through
 * onLoadMore, which onStart calls as a refresh until a network response has been handled. On a
 * refresh with an empty adapter the first page is shown from the fdb cache, then replaced by fresh
 * data. dataIsInView is shared between onStart and the success callback and stops repeated
 * reloads.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.VodStyle12DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.VodSpacesItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModVodStyle12Detail1Activity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Column id from the "id" extra; sent as column_id for the header and as fid for the paged
     * list.
     */
    private String id_2;
    /**
     * Header picture height in pixels, computed once in onCreate before the header is built.
     */
    private int picHeight;

    private ImageView headerPic;
    /**
     * Stays null until the header request succeeds with at least one item; taps on the picture are
     * ignored until then.
     */
    private VodBean headerBean;
    private RecyclerViewLayout recyclerViewLayout;
    private VodStyle12DetailAdapter adapter;
    /**
     * Set in the success callback's finally block, so any handled response, even an invalid one,
     * stops onStart from reloading; a network error leaves it false and the next onStart retries.
     */
    private boolean dataIsInView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_style12_detail1_layout);
        // 0.546 of the screen width, truncated by the int cast: a width of 1080 gives 589.68,
        // stored as 589.
        picHeight = (int) (Variable.WIDTH * 0.546);
        id_2 = bundle.getString("id");

        recyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.vod_style12_detail1_xrecycleview);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Must run after recyclerViewLayout is found, since it attaches the header there, and
        // after picHeight is set, since it sizes the picture.
        initheaderView();
        // Grid with two items per row.
        recyclerViewLayout.getRecyclerview().setLayoutManager(new GridLayoutManager(mContext, 2));

        VodSpacesItemDecoration spacesItemDecoration = new VodSpacesItemDecoration(SizeUtils.dp2px(10.0F));
        recyclerViewLayout.setDivider(spacesItemDecoration);
        // Pull-to-refresh is on from the start, while loading more stays off until a page comes
        // back full (see onLoadMore).
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setListLoadCall(this);
        adapter = new VodStyle12DetailAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // The header request runs alongside the list load that onStart triggers; neither waits for
        // the other.
        getHeaderData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when returning from another activity; the flag keeps a shown list from
        // being refreshed again.
        if (!dataIsInView) {
            onLoadMore(recyclerViewLayout, true);
        }
    }

    private void initheaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vod_style12_item, null);
        headerPic = (ImageView) view.findViewById(R.id.item_style12_indexpic);
        // The header reuses the grid item layout, so its tag view is hidden.
        view.findViewById(R.id.item_style12_tag).setVisibility(View.GONE);

        // The picture is sized to full width by picHeight before the header is attached.
        headerPic.getLayoutParams().height = picHeight;
        headerPic.getLayoutParams().width = Variable.WIDTH;
        recyclerViewLayout.setHeaderView(view);

        headerPic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (headerBean != null) {
                    // Opens the header item's outlink, passing empty strings and null for the
                    // other arguments.
                    Go2Util.goTo(mContext, "", headerBean.getOutlink(), "", null);
                }
            }
        });
    }

    private void getHeaderData() {
        // id_2 is appended to the URL as is.
        String url = ConfigureUtils.getUrl(api_data, "jmdb_column") + "&column_id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                    // Only a response passing ValidateHelper's check is parsed, and only the first
                    // item is used; an empty list leaves the header blank. The error listener is
                    // null, so a failed header request is not handled here.
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        ArrayList<VodBean> list = VodJsonParse.getVodList(response);
                        if (list != null && list.size() > 0) {
                            headerBean = list.get(0);
                            actionBar.setTitle(headerBean.getTitle());
                            ImageLoaderUtil.loadingImg(mContext, headerBean.getIndexpic(), headerPic, Variable.WIDTH, picHeight);
                        }
                    }
                }
        }, null);
    }


    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh starts from offset 0; a load-more continues after the items already shown, so
        // with 20 items in the adapter it requests offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // The full URL also serves as the cache key, so the offset-0 refresh URL matches the key
        // saved below.
        final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset + "&fid=" + id_2;

        // Cached data is used only for a refresh while the grid is still empty, giving something
        // to show before the network answers.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                @SuppressWarnings("unchecked")
                ArrayList<VodBean> list = VodJsonParse.getVodList(dbListBean.getData());
                adapter.clearData();
                adapter.appendData(list);
                recyclerLayout.showData(false);
            }
        }

        // The network request always follows, even after a cache hit.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void successResponse(String response) {
                        try {
                            // An invalid response returns early, but the finally block still runs
                            // and marks the data as shown.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            if (isRefresh) {
                                // Only refresh responses are cached, under the offset-0 URL that
                                // the cache lookup above reads.
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ArrayList<VodBean> list = VodJsonParse.getVodList(response);
                            // An empty page keeps what is already shown; only a load-more reports
                            // it with a toast, and a refresh stays silent.
                            if (list.size() == 0) {
                                if (!isRefresh)
                                    CustomToast.showToast(mContext, "\u6ca1\u6709\u66f4\u591a\u6570\u636e", 0);
                            } else {
                                // The adapter is cleared only when a refresh brings items, so
                                // cached items are not wiped by an empty reply.
                                if (isRefresh) {
                                    adapter.clearData();
                                }
                                adapter.appendData(list);
                            }
                            // Loading more is enabled only while pages come back full: fewer than
                            // Variable.DEFAULT_COUNT items means the end was reached.
                            recyclerLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                        } catch (Exception e) {

                        } finally {
                            // Runs after every handled response, including early returns and
                            // exceptions, so the loading state always ends.
                            dataIsInView = true;
                            recyclerLayout.showData(true);
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String msg) {
                        // Shows the failure state and message; dataIsInView is untouched, so the
                        // next onStart tries again.
                        recyclerLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, msg);
                    }
                }
        );
    }
}
