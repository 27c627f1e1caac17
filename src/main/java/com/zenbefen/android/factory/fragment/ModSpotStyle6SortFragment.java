/*
 * Shows a list of spots filtered by the id argument, built from three requests to the
 * live_spot_list endpoint that differ only in show_tailer and fill noticeList, livingList and
 * recordList. A refresh first shows the three responses cached in fdb. It then chains
 * getNoticeData, getLivingData and getRecordData, each starting the next whether it succeeds or
 * fails, and gathers rows into spotLists. The callback of getRecordData alone writes them to the
 * adapter. Load-more skips the first two steps and fetches only further records. The onDestroy
 * flag is checked before each request and inside the callbacks, so late replies stop before
 * touching the released list and adapter.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.SpotStyle6Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

public class ModSpotStyle6SortFragment extends BaseSimpleFragment implements DataLoadListener, View.OnClickListener {

    private View mHeaderView;
    private ListViewLayout listView;
    private SpotStyle6Adapter adapter;
    private String id_2;
    private String fid;
    private EditText spotSearchText;
    private ArrayList<SpotBean> recordList;
    /**
     * Rows gathered during a refresh in notice, living, record order; emptied at the start of each
     * network refresh and handed to the adapter only once the record request completes.
     */
    private ArrayList<SpotBean> spotLists;
    private ArrayList<SpotBean> livingList;
    private ArrayList<SpotBean> noticeList;
    /**
     * The three URLs are rebuilt on every onLoadMore call and read later by the request chain.
     * They also serve as fdb cache keys, so cached rows are found only when a rebuilt URL matches
     * a saved one exactly.
     */
    private String url02;
    private String url03;
    private String url01;
    /**
     * Appended to all three request URLs; holds "&sid=" plus the id argument, or stays empty when
     * that id is empty.
     */
    private String params = "";
    private boolean isShowSearch;
    /**
     * Set true in onDestroy and reset in getContentView; request steps and callbacks return early
     * while it is true.
     */
    private boolean onDestroy = false;
    // 搜索详情背景
    private int searchActionBarBg;
    // 搜索详情标题字体颜色
    private int searchActionBarTitleColor;

    /**
     * Packs the arguments into the Bundle that getContentView reads back; every key except sign is
     * read there.
     */
    public static final ModSpotStyle6SortFragment newInstance(String sign, String id, String fid, boolean isShowSearch, int searchActionBarBg, int searchActionBarTitleColor) {
        ModSpotStyle6SortFragment newFragment = new ModSpotStyle6SortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putString("fid", fid);
        bundle.putBoolean("isShowSearch", isShowSearch);
        // 搜索详情背景
        bundle.putInt("searchActionBarBg", searchActionBarBg);
        // 搜索详情标题字体颜色
        bundle.putInt("searchActionBarTitleColor", searchActionBarTitleColor);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null until getContentView first runs, so becoming visible before the view
        // exists loads nothing.
        if (isVisibleToUser && listView != null) {
            listView.firstLoad();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is both flagged hidden and set GONE, so this fragment shows none of its
        // own.
        actionBar.setHide_actionBar(true);// 隐藏actionBar
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater mLayoutInflater) {
        Bundle mBundle = getArguments();
        if (mBundle == null) {
            getActivity().finish();
        }
        id_2 = mBundle.getString("id");
        fid = mBundle.getString("fid");
        isShowSearch = mBundle.getBoolean("isShowSearch");
        // 搜索详情背景
        searchActionBarBg = mBundle.getInt("searchActionBarBg");
        // 搜索详情标题字体颜色
        searchActionBarTitleColor = mBundle.getInt("searchActionBarTitleColor");

        if (!Util.isEmpty(id_2)) {
            params = "&sid=" + id_2;
        }
        onDestroy = false;
        // The list view is created once and kept across view recreation. Detaching it from its
        // previous parent lets it be returned again as the new content view, since a View can have
        // only one parent.
        if (listView == null) {
            initListView();
        }
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent != null) {
            parent.removeView(listView);
        }
        return listView;
    }

    //初始化listView
    private void initListView() {
        listView = new ListViewLayout(mContext, null);
        listView.setListLoadCall(this);
        listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        // The search header is added only when isShowSearch is set; otherwise spotSearchText stays
        // null and onClick never sees the search field.
        if (isShowSearch) {
            mHeaderView = mLayoutInflater.inflate(R.layout.spot6_search_layout, null);
            RelativeLayout rl_spot_search_layout = (RelativeLayout) mHeaderView.findViewById(R.id.rl_spot6_search_layout);
            spotSearchText = (EditText) mHeaderView.findViewById(R.id.spot6_search_text);
            EditText spot_search_text=(EditText)mHeaderView.findViewById(R.id.spot6_search_text);
            rl_spot_search_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // Making the field unfocusable keeps the keyboard from opening, so a tap reaches
            // onClick and opens the search screen instead of editing text here.
            spot_search_text.setFocusable(false);
            listView.getListView().addHeaderView(mHeaderView);
            spotSearchText.setOnClickListener(this);
            spotSearchText.setFocusable(false);
            listView.setSelection(3);
        }
        spotLists = new ArrayList<>();
        adapter = new SpotStyle6Adapter(mContext, sign);
        listView.setAdapter(adapter);
        // Load-more stays off until getRecordData receives a full page of records.
        listView.getListView().setPullLoadEnable(false);
        listView.firstLoad();
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        if (onDestroy) {
            return;
        }

        final DataListAdapter adapter = xListLayout.getAdapter();
        // Only records are paged, so notice and living rows are left out of the offset: with 3
        // notice, 2 living and 20 record rows the adapter holds 25 and the next page starts at 25
        // - 3 - 2 = 20.
        int offset = isRefresh ? 0 : (adapter.getCount() - getNoticeCount() - getLivingCount());

        // show_tailer 1 feeds noticeList, 2 feeds livingList and 0 feeds recordList; a refresh
        // uses offset 0, the same URLs under which refresh responses are saved.
        url01 = ConfigureUtils.getUrl(api_data, "live_spot_list") +"&show_tailer=1&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + params;
        url02 = ConfigureUtils.getUrl(api_data, "live_spot_list") +"&show_tailer=2&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + params;
        url03 = ConfigureUtils.getUrl(api_data, "live_spot_list") +"&show_tailer=0&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + params;

        // On a refresh of an empty list, the responses saved under the same three URLs are shown
        // at once from fdb, so rows appear before the network replies.
        if (isRefresh && adapter.getCount() == 0) {
            spotLists.clear();
            DBListBean dbList01 = (DBListBean) Util.find(fdb, DBListBean.class, url01);
            DBListBean dbList02 = (DBListBean) Util.find(fdb, DBListBean.class, url02);
            DBListBean dbList03 = (DBListBean) Util.find(fdb, DBListBean.class, url03);
            if (dbList01 != null) {
                String data = dbList01.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> beans = SpotJsonUtil.getSpotList(data);
                    if (beans != null && beans.size() > 0) {
                        spotLists.addAll(beans);
                    }
                }
            }
            if (dbList02 != null) {
                String data = dbList02.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> beans = SpotJsonUtil.getSpotList(data);
                    if (beans != null && beans.size() > 0) {
                        spotLists.addAll(beans);
                    }
                }
            }
            if (dbList03 != null) {
                String data = dbList03.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> beans = SpotJsonUtil.getSpotList(data);
                    if (beans != null && beans.size() > 0) {
                        spotLists.addAll(beans);
                    }
                }
            }
            // Parsing the cache can finish after destruction; returning here avoids writing into
            // the released adapter.
            if (onDestroy) {
                return;
            }
            adapter.clearData();
            adapter.appendData(spotLists);

            if (adapter.getCount() > 0) {
                xListLayout.showData(true);
            }
        }

        // Emptied so the network rows gathered next do not pile onto the cached rows just shown.
        if (isRefresh) {
            spotLists.clear();
        }
        // Load-more fetches only the next page of records; a refresh runs the full notice, living,
        // record chain.
        if (!isRefresh) {
            getRecordData(xListLayout, isRefresh);
        } else {
            getNoticeData(xListLayout, isRefresh);
        }
    }

    /**
     * A null list counts as empty, so the offset is correct before the first notice or living
     * response arrives.
     */
    public int getNoticeCount() {
        return noticeList == null ? 0 : noticeList.size();
    }

    public int getLivingCount() {
        return livingList == null ? 0 : livingList.size();
    }

    private void getNoticeData(final DataListView xListLayout, final boolean isRefresh) {
        if (onDestroy) {
            return;
        }

        // The finally block passes control to getLivingData after success, an invalid response or
        // an exception, and the error listener does the same. One failing list therefore never
        // stops the others from loading.
        mDataRequestUtil.request(url01, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (onDestroy) {
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, under the offset-0 URL that the
                        // lookup in onLoadMore uses. They are saved before validation, so an
                        // invalid response also replaces the cached one.
                        Util.save(fdb, DBListBean.class, response, url01);
                    }
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            noticeList.clear();
                        }
                        return;
                    }
                    // Kept after the refresh so getNoticeCount can subtract these rows from the
                    // load-more offset.
                    noticeList = SpotJsonUtil.getSpotList(response);

                    if (isRefresh && noticeList != null && noticeList.size() > 0) {
                        spotLists.addAll(noticeList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    getLivingData(xListLayout, isRefresh);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getLivingData(xListLayout, isRefresh);
            }
        });
    }

    private void getLivingData(final DataListView xListLayout, final boolean isRefresh) {
        if (onDestroy) {
            return;
        }

        // Second step of the chain; like getNoticeData it caches refresh responses and always
        // hands over, here to getRecordData.
        mDataRequestUtil.request(url02, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (onDestroy) {
                    return;
                }
                try {
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url02);
                    }
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            livingList.clear();
                        }
                        return;
                    }
                    // Kept so getLivingCount can subtract these rows from the load-more offset.
                    livingList = SpotJsonUtil.getSpotList(response);
                    if (isRefresh && livingList != null && livingList.size() > 0) {
                        spotLists.addAll(livingList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    getRecordData(xListLayout, isRefresh);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getRecordData(xListLayout, isRefresh);
            }
        });
    }

    /**
     * Last step of the chain and the only one that fills the adapter and sets the load-more state,
     * in its finally block or its error listener.
     */
    private void getRecordData(final DataListView xListLayout, final boolean isRefresh) {
        if (onDestroy) {
            return;
        }

        mDataRequestUtil.request(url03, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (onDestroy) {
                        return;
                    }
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url03);
                    }
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh && recordList != null) {
                            recordList.clear();
                        }
                        // An invalid page on load-more means the records are exhausted: the user
                        // is told there is no more data, load-more is turned off and recordList is
                        // reset to a new empty list.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            xListLayout.setPullLoadEnable(false);
                            recordList = new ArrayList<>();
                        }
                        return;
                    }
                    // On load-more this page replaces recordList, and the finally block appends it
                    // after the rows already shown.
                    recordList = SpotJsonUtil.getSpotList(response);

                    if (isRefresh && recordList != null && recordList.size() > 0) {
                        spotLists.addAll(recordList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (onDestroy) {
                        return;
                    }
                    // A refresh replaces all rows with the notice, living and record lists
                    // gathered in order; load-more appends only the new records. After an invalid
                    // load-more response, recordList is empty, so nothing is appended.
                    if (isRefresh) {
                        adapter.clearData();
                        adapter.appendData(spotLists);
                    } else {
                        adapter.appendData(recordList);
                    }
                    // Load-more stays on only when a full page came back: exactly DEFAULT_COUNT
                    // records enable it, one fewer turns it off, and an empty or null recordList
                    // leaves the current setting unchanged.
                    if (recordList != null && recordList.size() > 0) {
                        xListLayout.setPullLoadEnable(recordList.size() >= Variable.DEFAULT_COUNT);
                    }
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (onDestroy) {
                    return;
                }
                // Cached or earlier rows stay visible if there are any; only an empty list shows
                // the failure view. Load-more is disabled either way, and the connection toast
                // appears only when the device is offline.
                if (adapter.getCount() > 0) {
                    xListLayout.showData(true);
                } else {
                    xListLayout.showFailure();
                }

                xListLayout.setPullLoadEnable(false);

                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Stops the adapter's timers and drops the list, the adapter and recordList. Setting the flag
     * makes callbacks that check it return without touching them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelAllTimer();
            adapter.clearData();
            adapter = null;
        }
        if (recordList != null) {
            recordList.clear();
            recordList = null;
        }
        if (layout_4 != null) {
            this.layout_4.removeAllViews();
            this.layout_4 = null;
        }
        if (listView != null) {
            listView = null;
        }
        onDestroy = true;
    }

    /**
     * Only the header search field is handled. It opens the ModSpotStyle6Search module under this
     * fragment's sign and passes the two search bar colours under capitalised keys.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.spot6_search_text) {
            Bundle bundle = new Bundle();
            // 搜索详情背景
            bundle.putInt("SearchActionBarBg", searchActionBarBg);
            // 搜索详情标题字体颜色
            bundle.putInt("SearchActionBarTitleColor", searchActionBarTitleColor);
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle6Search", null), "", "", bundle);

        }
    }

    @Override
    public void left2Right() {

    }

}
