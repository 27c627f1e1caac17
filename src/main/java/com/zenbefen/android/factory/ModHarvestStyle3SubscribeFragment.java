/*
 * Shows the signed-in user's subscribed content list under a header that opens "my subscriptions"
 * or "more subscriptions", or a login prompt when no user token is set. Each resume checks the
 * token to pick which views show and, when signed in, refreshes the list. A load first asks the
 * server for the subscribed column id, then fetches that column's content page by offset. On
 * refresh, a cached response stored under the same request URL fills the list at once, and the
 * network reply then replaces it.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3NewsAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.constants.ModHarvestModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing RecyclerDataLoadListener lets the recycler layout call onLoadMore for pull-to-load;
 * this fragment also calls it directly to refresh.
 */
public class ModHarvestStyle3SubscribeFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private LinearLayout harvestSubscribeHeader;
    private LinearLayout harvestMySubscribe;
    private LinearLayout harvestMoreSubscribe;
    private RecyclerViewLayout recyclerLayout;
    private LinearLayout login_layout;
    private Button submit_login_btn;

    /**
     * Holds the loaded items; its item count is the offset sent for the next page.
     */
    private ModHarvestStyle3NewsAdapter mAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_subscribe, null);
        // 去掉系统的头部
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        // Must run before setListener, which attaches listeners to the views found here.
        assignViews();
        setListener();
        return mContentView;
    }

    private void assignViews() {
        harvestSubscribeHeader = (LinearLayout) mContentView.findViewById(R.id.harvest_subscribe_header);
        harvestMySubscribe = (LinearLayout) mContentView.findViewById(R.id.harvest_my_subscribe);
        harvestMoreSubscribe = (LinearLayout) mContentView.findViewById(R.id.harvest_more_subscribe);
        recyclerLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.recycler_layout);

        login_layout = (LinearLayout) mContentView.findViewById(R.id.login_layout);
        // The button is looked up inside login_layout, so that layout must contain it.
        submit_login_btn = (Button) login_layout.findViewById(R.id.submit_login_btn);

        submit_login_btn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(Util.toDip(4.0F), ModHarvestModuleData.getButtonBgColor(module_data), 0, 0));

        // Registers this fragment so the recycler layout's load requests reach onLoadMore.
        recyclerLayout.setListLoadCall(this);
        recyclerLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));// 整个列表的背景色

        // A new adapter is made on each inflation, so list contents do not outlive the view.
        mAdapter = new ModHarvestStyle3NewsAdapter(mContext, sign);
        recyclerLayout.setAdapter(mAdapter);

    }

    private void setListener() {
        submit_login_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // After a successful login the list is refreshed from offset 0; view visibility is
                // left to onResume.
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        onLoadMore(recyclerLayout,true);
                    }
                });
            }
        });
        harvestMySubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening "my subscriptions" needs a token; without one, login runs first and the
                // same screen opens from its success callback.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3MyHarvestNum", null, null);
                        }
                    });
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3MyHarvestNum", null, null);
                }
            }
        });
        harvestMoreSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3MoreSubscribe", null, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a login or logout made elsewhere switches the screen on
        // return, and each signed-in resume reloads the first page.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(harvestSubscribeHeader, View.GONE);
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(recyclerLayout, View.GONE);
        } else {
            Util.setVisibility(harvestSubscribeHeader, View.VISIBLE);
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(recyclerLayout, View.VISIBLE);
            onLoadMore(recyclerLayout, true);
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // The column id is fetched again on every call, including load-more, and then handed to
        // getContent.
        String url = ConfigureUtils.getUrl(api_data, "har_getmysubscribecolumn");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // isValidateData returns the literal "failure" for an invalid reply; otherwise its
                // result is parsed as a JSON object.
                String data = ModHarvestJsonUtil.isValidateData(mContext, result);
                if (!"failure".equals(data)) {
                    try {
                        JSONObject datObj = new JSONObject(data);
                        String column_id = JsonUtil.parseJsonBykey(datObj, "column_id");
                        getContent(isRefresh, column_id);
                    } catch (JSONException e) {
                        // A parse error is only logged, so the list keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }
                } else {//显示暂无数据，并make recycle not be scroller
                    showFailure();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFailure();
            }
        });
    }

    private void getContent(final boolean isRefresh, String column_id) {
        int offset;
        if (isRefresh) {
            offset = 0;
        } else {

            // For a load-more, the current item count is the offset: with 10 items shown, the next
            // request asks for offset=10.
            offset = mAdapter.getAdapterItemCount();
        }
        // Column id and offset are part of the URL, so each page is cached under its own key.
        final String url = ConfigureUtils.getUrl(api_data, "har_content_list") + "&column_id=" + column_id + "&offset=" + offset;

        // The cache is looked up by the full request URL.
        DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        // On refresh, cached data for the first page is shown before the network request returns.
        if (isRefresh) {
            mAdapter.clearData();
            if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
                List<ModHarvestDataBean> list = ModHarvestJsonUtil.getSubDataList(dbBean.getData());
                if (list != null && list.size() > 0) {
                    //设置列表
                    mAdapter.appendData((ArrayList) list);
                    recyclerLayout.showData(true);
                }
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    recyclerLayout.showEmpty();
                    recyclerLayout.setPullLoadEnable(false);
                } else {
                    List<ModHarvestDataBean> list = ModHarvestJsonUtil.getSubDataList(result);
                    // The raw reply is saved under the URL before the list is checked, so an empty
                    // page is cached too.
                    com.zenbefen.android.factory.util.Util.save(fdb, DBListBean.class, result, url);
                    if (list != null && list.size() > 0) {
                        // Cleared again because cached items may already have been appended above;
                        // without this a refresh would show them twice.
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                        mAdapter.appendData((ArrayList) list);
                        // Further pulls are allowed only when a page holds at least 10 items; a
                        // page of 7 is taken as the last one.
                        recyclerLayout.setPullLoadEnable(list.size() >= 10);
                    } else {
                        // An empty first page shows the empty view, while an empty later page
                        // keeps the loaded items and only shows a toast.
                        if (isRefresh) {
                            mAdapter.clearData();
                            recyclerLayout.showEmpty();
                        } else {
                            showToast(Util.getString(mContext, R.string.no_more_data));
                        }
                        recyclerLayout.setPullLoadEnable(false);
                    }
                    // Runs for both full and empty pages, once the reply has passed validation.
                    recyclerLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the empty view is shown, and pull-to-load is left as it was.
                recyclerLayout.showEmpty();
            }
        });

    }

    /**
     * Used when the column-id request fails or returns invalid data; it also stops further pulls.
     */
    private void showFailure() {
        recyclerLayout.showEmpty();
        recyclerLayout.setPullLoadEnable(false);
    }

    @Override
    protected void destoryRequest() {

    }
}
