/*
 * Shows a tabbed video list whose tabs come from the "ccolumn" column list. getContentView builds
 * a VodStyle7DataList with the tab bar on or off by the openColumn setting. loadTab reads the
 * column list from the local cache and then the network, turns it into TabData tabs and calls
 * dataView.show. The list then calls onLoadMore for each tab to fetch "sub_column" items, again
 * cache first and then network. tag_list is shared by loadTab, getTagIds and the error path, and
 * dataIsInView stops onStart from reloading once a page has been handled.
 */
package com.zenbefen.android.factory;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VodStyle7DataList;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modvodstyle7.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModVodStyle7Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    /**
     * Created in getContentView and released in onDestroy; it holds the tabs and lists and calls
     * back onLoadMore.
     */
    private BaseDataList dataView;
    /**
     * Filled from the cache and again from the network. A non-empty list decides whether a network
     * error still shows content.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * Set in the finally block of every successful onLoadMore response, so onStart calls loadTab
     * until then.
     */
    private boolean dataIsInView = false;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", ""));
        initBaseViews(mContentView);
        // The same openColumn flag goes to the constructor and to enableTabBar, and loadTab reads
        // it again to decide whether to build tabs.
        dataView = new VodStyle7DataList(mContext, module_data, actionBar, ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "")));
        dataView.setDataLoadListener(this);
        dataView.enableTabBar(ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "")));
        dataView.getView().setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", ""));
        mContentView.addView(dataView.getView(), 0);
        setListener();
        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the request layout and hides the failure layout before loading. The list's reinit
        // below runs on every start either way.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            loadTab();
        }
        if (dataView != null) {
            dataView.reinit();
        }
    }

    private void setListener() {
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the failure layout retries the tab load and shows the request layout
                // again.
                loadTab();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the column list used for the tabs, cache first, then network. Both paths hide the
     * request and failure layouts when they finish, even after an exception.
     */
    public void loadTab() {
        final String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        Log.d("app_factory", "url = " + url);
        DBListBean list = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (list != null) {
            try {
                tag_list = JsonUtil.getTagBeanList(list.getData());
                // Tabs are built only when openColumn is on and the cache has tags.
                // dataView.show(true) runs either way, while the network path below passes false.
                if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "")) && null != tag_list && tag_list.size() > 0) {
                    ArrayList<TabData> datas = new ArrayList<TabData>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    dataView.setTabs(datas);
                }
                dataView.show(true);
            } catch (Exception e) {
            } finally {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // A rejected response returns silently; finally hides both layouts, so
                            // no failure layout appears.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            Util.save(fdb, DBListBean.class, response, url);
                            tag_list = JsonUtil.getTagBeanList(response);
                            // With no columns a toast is shown and dataView.show is not called for
                            // this response.
                            if (tag_list == null || tag_list.size() == 0) {
                                CustomToast.showToast(mContext, "无栏目数据", 0);
                                return;
                            }
                            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", ""))) {
                                ArrayList<TabData> datas = new ArrayList<TabData>();
                                for (int i = 0; i < tag_list.size(); i++) {
                                    datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                                }
                                dataView.setTabs(datas);
                            }
                            dataView.show(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mRequestLayout.setVisibility(View.GONE);
                            mLoadingFailureLayout.setVisibility(View.GONE);
                        }
                    }
                },
                new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        ValidateHelper.showFailureError(mActivity, error);
                        mRequestLayout.setVisibility(View.GONE);
                        // The failure layout appears only when no tags are held from the cache
                        // either. Otherwise the cached tabs are shown.
                        if (null == tag_list || tag_list.size() == 0) {
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        } else {
                            dataView.show(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataView != null) {
            dataView.destory();
        }
    }

    @Override
    public void goBack() {

    }

    /**
     * Joins every tag id with commas and drops the trailing comma, so ids 3, 5 and 9 give "3,5,9".
     * A null or empty tag list gives "".
     */
    public String getTagIds() {
        StringBuilder sb = new StringBuilder();
        if (tag_list != null) {
            for (int i = 0; i < tag_list.size(); i++) {
                sb.append(tag_list.get(i).getId() + ",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        String params = "";
        if (!isRefresh) {
            // A refresh starts at 0; loading more continues after the adapter's current count.
            offset = adapter.getCount();
        }
        TabData tabData = xListLayout.getTab();
        // A tab titled "NO" asks for every column at once by sending all tag ids. Any other tab
        // sends just its own TagBean id.
        if ("NO".equals(tabData.getTitle())) {
            params += "&fid=" + getTagIds();
        } else {
            params += "&fid=" + ((TagBean) tabData.getTag()).getId();
        }
        // The full URL is the cache key, so each tab and offset has its own entry.
        final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset + params;

        if (isRefresh) {
            // Cached items fill an empty list on refresh, with the saved time shown as the refresh
            // time, before the network answers.
            if (xListLayout.getAdapter().isEmpty()) {
                DBListBean rb = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (rb != null) {
                    ArrayList<VodBean> newItems = VodJsonParse.getVodList(rb.getData());
                    adapter.clearData();
                    // The refresh indicator height is 60 scaled by Variable.DESITY.
                    xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                    xListLayout.setRefreshTime(rb.getSave_time());
                    adapter.appendData(newItems);
                    xListLayout.showData(false);
                }
            }
        }

        // Lists that report isLocal show only cached data and make no request.
        if (!xListLayout.isLocal()) {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    try {
                        // Returning here still runs finally, which marks data as shown and calls
                        // showData.
                        if (!ValidateHelper.isValidData(mActivity, response)) {
                            return;
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        ArrayList<VodBean> newItems = VodJsonParse.getVodList(response);
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, "没有更多数据", 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            adapter.appendData(newItems);
                        }
                        // Paging continues only while a page is at least Variable.DEFAULT_COUNT
                        // items, the same count the request asks for.
                        xListLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                    } catch (Exception e) {

                    } finally {
                        dataIsInView = true;
                        xListLayout.showData(true);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // The error leaves dataIsInView unchanged, so a later onStart calls loadTab
                    // again.
                    xListLayout.showFailure();
                    ValidateHelper.showFailureError(mActivity, error);
                }
            });
        }
    }

}
