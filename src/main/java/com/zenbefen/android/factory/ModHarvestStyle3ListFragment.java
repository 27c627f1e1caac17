/*
 * Shows a paged, pull-to-refresh list of harvest items for one column, whose id comes from the
 * fragment arguments. getContentView builds the list layout and adapter. Becoming visible starts a
 * refresh, which the list layout passes back as an onLoadMore call on this listener. onLoadMore
 * builds the paged request URL from the adapter's item count and sends each outcome to
 * setData2View. setData2View replaces or extends the adapter data and decides whether more pages
 * may be pulled.
 */
package com.zenbefen.android.factory;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ModHarvestStyle3ListFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    protected RecyclerViewLayout xRefreshRecycleView;
    private ModHarvestStyle3ListAdapter adapter;
    private View head;
    /**
     * Column id sent as column_id in every request; it stays empty when the fragment has no
     * arguments.
     */
    private String id = "";

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        getModuleData();
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        initViews();
        // Re-applies the current visibility hint now that the list exists. Hints that arrived
        // earlier were skipped because xRefreshRecycleView was still null, so a fragment that is
        // already visible starts its first load here.
        setUserVisibleHint(getUserVisibleHint());
        return xRefreshRecycleView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && xRefreshRecycleView != null) {
            // The full-screen loading state appears only while the list is empty; when rows are
            // already shown, the refresh runs over them.
            if (adapter != null && adapter.getAdapterItemCount() == 0) {
                xRefreshRecycleView.showLoading();
            }
            xRefreshRecycleView.startRefresh();
        }
    }

    private void initViews() {
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        xRefreshRecycleView.setBackgroundColor(0xfff9f9f9);
        adapter = new ModHarvestStyle3ListAdapter(mContext, sign);
        // Seeds the adapter with an empty list before it is attached to the layout.
        adapter.appendData(new ArrayList<ModHarvestDataBean>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(true);
        xRefreshRecycleView.setPullRefreshEnable(true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setRefresh(boolean isJurisdiction) {
        if (xRefreshRecycleView != null) {
            xRefreshRecycleView.enableRefresh(isJurisdiction);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener xRefreshLayout, final boolean isRefresh) {

        // A refresh asks from offset 0; a load-more starts after the rows already held, so with 20
        // items in the adapter the next page requests offset=20.
        String url = ConfigureUtils.getUrl(api_data, "har_news_list")
                + "&offset=" + (isRefresh ? "0" : "" + adapter.getAdapterItemCount())
                + "&count=" + Variable.DEFAULT_COUNT
                + "&column_id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response stops further paging and is handed on with an empty string
                // instead of the response.
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    xRefreshRecycleView.setPullLoadEnable(false);
                    setData2View(isRefresh, "");
                } else {
                    setData2View(isRefresh, result);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                /*网络无法访问*/
                if (!Util.isConnected()) {
                    xRefreshRecycleView.showData(true);
                    CustomToast.showToast(mContext, Util.getString(R.string.error_connection), 100);
                    if (adapter.getAdapterItemCount() == 0) {
                        xRefreshRecycleView.showFailure();
                    }
                } else {
                    // Any other request error goes through the same path as an empty page.
                    setData2View(isRefresh, "");
                }

            }
        });
    }

    private void setData2View(boolean isRefresh, String data) {
        List<ModHarvestDataBean> list = ModHarvestJsonUtil.getChoiceDataList(data);
        // A refresh clears the old rows only when the new page has data, so an empty refresh keeps
        // the previous list.
        if (list != null && list.size() > 0) {
            if (isRefresh) {
                adapter.clearData();
            }
            adapter.appendData((ArrayList<ModHarvestDataBean>) list);
            // Paging stays on only for full pages: a page of 10 or more items allows another pull,
            // and a page of 7 ends paging.
            xRefreshRecycleView.setPullLoadEnable(list.size() >= 10);
        } else {
            // The no-more-data toast is only for load-more; an empty refresh just turns paging
            // off.
            if (!isRefresh) {
                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
            }
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        // Runs for every outcome that reaches this method, including empty and error results, so
        // whatever listens under this sign can hide its request layout.
        EventUtil.getInstance().post(sign, "hide_request_layout", "");
        xRefreshRecycleView.showData(true);
    }

}
