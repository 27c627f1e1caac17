/*
 * Column detail screen showing a header picture and brief text above a paged list of videos.
 * getTitleName fetches the column with "column" to set the title, the brief and the picture.
 * onStart calls onLoadMore as a refresh until dataIsInView is set. onLoadMore pages through "vod"
 * results for the column, shows the cached first page while the list is empty, and caches each
 * refresh response. It takes the adapter from the layout passed in, not from the field, and makes
 * no request when that adapter is null.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.VodStyle12Detail2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodDetailInfoBean;
import com.zenbefen.android.factory.modvodstyle12.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModVodStyle12Detail2Activity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Column id from the "id" extra, used as id for the column request and column_id for the list.
     */
    private String id_2;
    /**
     * Height keeps a 750:300 ratio to the screen width.
     */
    private int picHeight;

    private ImageView headerPic;
    /**
     * Header text for the column brief; hidden when the brief is empty.
     */
    private TextView content;

    private RecyclerViewLayout recyclerViewLayout;
    private VodStyle12Detail2Adapter adapter;
    /**
     * Set only after a valid response or an exception in the success callback; an invalid response
     * or a network error leaves it false, so the next onStart loads again.
     */
    private boolean dataIsInView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_style12_detail2_layout);
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 1080 * 300 =
        // 324000, then 324000 / 750 = 432.
        picHeight = Variable.WIDTH * 300 / 750;
        id_2 = bundle.getString("id");

        recyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.vod_style12_detail2_xrecycleview);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        // Needs recyclerViewLayout and picHeight set first, since it sizes the picture and
        // attaches the header.
        initheaderView();
        recyclerViewLayout.setPullRefreshEnable(true);
        // Loading more starts off and is turned on only after a full page arrives.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setListLoadCall(this);
        adapter = new VodStyle12Detail2Adapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);

        // DefaultItemAnimator animates items as they are added, removed or changed.
        recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
        // The title request runs alongside the list load that onStart triggers.
        getTitleName();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!dataIsInView) {
            onLoadMore(recyclerViewLayout, true);
        }
    }

    private void initheaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vod_style12_detail2_header, null);
        headerPic = (ImageView) view.findViewById(R.id.vod_style12_header_img);
        content = (TextView) view.findViewById(R.id.vod_style12_header_content);
        // Only the height is set; the width comes from the header layout.
        headerPic.getLayoutParams().height = picHeight;
        recyclerViewLayout.setHeaderView(view);
    }

    private void getTitleName() {
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            // The column's name, brief and picture fill the title and header once
                            // the response passes validation; the error listener is null, so a
                            // failed request is not handled here.
                            VodDetailInfoBean bean = VodJsonParse.getVodDetailInfo(response);
                            actionBar.setTitle(bean.getName());

                            content.setText(bean.getBrief());
                            // GONE removes the text from the layout, so an empty brief leaves no
                            // blank gap.
                            Util.setVisibility(content, TextUtils.isEmpty(bean.getBrief()) ? View.GONE : View.VISIBLE);

                            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), headerPic, Variable.WIDTH, picHeight);
                        }
                    }
                },
                null
        );
    }


    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // This local adapter comes from the layout passed in and shadows the field; when it is
        // null the method does nothing.
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter != null) {
            // A refresh asks for offset 0; a load-more asks for the current item count, so 15
            // shown items give offset=15.
            int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
            final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + id_2 + "&offset=" + offset;

            // Cache is read only on a refresh while the list is empty; the full URL is the cache
            // key.
            if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<VodBean> list = VodJsonParse.getVodDetailList(dbListBean.getData());
                    adapter.clearData();
                    adapter.appendData(list);
                    recyclerLayout.showData(false);

                }
            }

            // The network request runs even after a cache hit and replaces the cached items on
            // success.
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void successResponse(String response) {
                            try {
                                if (ValidateHelper.isValidData(mActivity, response)) {
                                    // Only refresh responses are cached, under the offset-0 URL
                                    // the lookup above uses.
                                    if (isRefresh) {
                                        Util.save(fdb, DBListBean.class, response, url);
                                    }
                                    ArrayList<VodBean> list = VodJsonParse.getVodDetailList(response);
                                    // An empty page keeps what is shown; only a load-more reports
                                    // it with a toast.
                                    if (list.size() == 0) {
                                        if (!isRefresh)
                                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                    } else {
                                        // The list is cleared only when a refresh brings items, so
                                        // an empty reply keeps cached items.
                                        if (isRefresh) {
                                            adapter.clearData();
                                        }
                                        adapter.appendData(list);
                                    }
                                    // Loading more is enabled when the page holds 15 or more
                                    // items: 15 enables it, 14 disables it. This threshold is
                                    // fixed, while the URL asks for Variable.DEFAULT_COUNT items.
                                    recyclerLayout.setPullLoadEnable(list.size() >= 15);

                                    dataIsInView = true;
                                    recyclerLayout.showData(true);
                                } else {
                                    // An invalid response ends the loading state but leaves
                                    // dataIsInView false, so onStart will load again.
                                    recyclerLayout.showData(true);
                                }
                            } catch (Exception e) {
                                // A parse or display failure still ends the loading state and
                                // counts as shown.
                                dataIsInView = true;
                                recyclerLayout.showData(true);
                            }
                        }
                    },
                    new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String msg) {
                            // Shows the error and the failure state; dataIsInView is untouched, so
                            // the next onStart retries.
                            ValidateHelper.showFailureError(mActivity, msg);
                            recyclerLayout.showFailure();
                        }
                    }
            );
        }
    }
}
