/*
 * Shows a list of live channels under a header that holds a grid of either news or on-demand
 * items. getContentView builds the list layout and the header. It picks the header adapter from
 * the is_news attribute and registers itself as the list's load listener before the first load. On
 * each refresh, onLoadMore reloads the header feed through getVodData and the channel list. Both
 * paths first show a response cached in fdb under the request URL, then replace it with the
 * network result and save valid responses back under that URL. onResume redraws both adapters.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3NewsAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 以动态列表+点播+直播同页展示
 *
 */

public class ModMixMediaStyle3VodLiveFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Hidden when the channel request fails or a refresh returns no channels. Shown on any valid
     * channel response.
     */
    private LinearLayout mixmedia_list_header_mark2_layout;//直播Layout

    private ListViewLayout listViewLayout;

    private NoScrollListview mixmedia3_list_header_listlayout;
    /**
     * Hidden when the header feed parses to no items, and shown when it yields at least one.
     */
    private LinearLayout mixmedia3_list_header_baselayout; // header总的布局

    /**
     * Chosen once in initLiveHeader. getVodData fills it with groups produced by
     * Util.splitList(items, 2).
     */
    private DataListAdapter headerAdapter;
    /**
     * Read from attrs/is_news with default "0". It selects the header adapter, the API key
     * ("tgb_list" or "column") and the parser used in getVodData.
     */
    private boolean is_news;

    /**
     * Kept only to set its bottom margin to zero.
     */
    private View live_view;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);

        // When the argument is 0 and the module is not a "more" module, the height falls back to
        // attrs/menuActualHeight, then attrs/menuHeight, then 0.
        int menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(menuHight));
        listViewLayout.setBackgroundColor(0xfff9f9f9);

        // Must be set before initLiveHeader, which picks the header adapter from it.
        is_news = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_news", "0"));
        // Runs after listViewLayout is constructed, because initLiveHeader calls setHeaderView on
        // it.
        initLiveHeader(); // 直播海报
        // Rows take focus before any focusable child views inside them.
        listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        listViewLayout.setAdapter(new ModMixMediaStyle3ListAdapter(mContext, module_data));
        listViewLayout.setListLoadCall(this);
        // Paging is off here and is switched off again after every channel response.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.firstLoad();

        return listViewLayout;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * 视频直播Header
     */
    private void initLiveHeader() {

        View header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_layout, null);

        mixmedia3_list_header_listlayout = (NoScrollListview) header.findViewById(R.id.mixmedia3_list_header_list);
        this.mixmedia_list_header_mark2_layout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_mark2_layout);
        mixmedia3_list_header_baselayout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_baselayout);
        TextView mixmedia3_list_header_mark = (TextView) header.findViewById(R.id.mixmedia_list_header_mark);
        TextView mixmedia_list_header_name = (TextView) header.findViewById(R.id.mixmedia_list_header_name);
        TextView mixmedia_list_header_name2 = (TextView) header.findViewById(R.id.mixmedia_list_header_name2);
        TextView mixmedia3_list_header_mark2 = (TextView) header.findViewById(R.id.mixmedia_list_header_mark2);
        live_view = header.findViewById(R.id.live_view);
        // The shared header layout also has an on-demand block, which this screen hides.
        Util.setVisibility(header.findViewById(R.id.vod_view), View.GONE);
        LinearLayout.LayoutParams l_params = (LinearLayout.LayoutParams) live_view.getLayoutParams();
        l_params.bottomMargin = 0;

        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) mixmedia3_list_header_listlayout.getLayoutParams();
        ps.topMargin = Util.toDip(10);

        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
        // A single drawable is shared by both marks, so they get the same colour and 2dp corners.
        // The eight radii are x,y pairs for the four corners.
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = Util.toDip(2);
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        mixmedia3_list_header_mark.setBackgroundDrawable(mark_bg);
        mixmedia3_list_header_mark2.setBackgroundDrawable(mark_bg);

        // Uses navBarTitle if it is non-empty, otherwise the module name. When module_data is
        // null, the fallback is "".
        String title = ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), module_data != null ? module_data.get("name") : "");
        String mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "");
        try {
            if (!TextUtils.isEmpty(mixmedia_column)) {
                // A value such as "A,B" names the first column A and the second B. A value without
                // a comma sets the first name, then throws at titlearr[1]. The catch then
                // overwrites both names with the title-based defaults.
                String[] titlearr = mixmedia_column.split(",");

                mixmedia_list_header_name.setText(titlearr[0]);
                mixmedia_list_header_name2.setText(titlearr[1]);
            } else {
                // For example, a title "Live" gives "Live" followed by the boutique string and
                // "Live" followed by the channle string.
                mixmedia_list_header_name2.setText(title + Util.getString(R.string.boutique));
                mixmedia_list_header_name.setText(title + Util.getString(R.string.channle));
            }
        } catch (Exception e) {
            mixmedia_list_header_name2.setText(title + Util.getString(R.string.boutique));
            mixmedia_list_header_name.setText(title + Util.getString(R.string.channle));
        }

        listViewLayout.setHeaderView(header);

        if (is_news) {
            headerAdapter = new ModMixMediaStyle3NewsAdapter(mContext, module_data);
        } else {
            headerAdapter = new ModMixMediaStyle3VodAdapter(mContext, module_data);
        }
        mixmedia3_list_header_listlayout.setAdapter(headerAdapter);
    }

    //直播 精品节目
    private void getVodData() {

        String url = null;
        if (is_news) {
            url = ConfigureUtils.getUrl(api_data, "tgb_list");
        } else {
            url = ConfigureUtils.getUrl(api_data, "column");
        }
        // A cached response is shown at once, before the network request below replaces it.
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            ArrayList newItems = null;

            if (is_news) {
                newItems = MixMediaJsonParse.getNewsBeanList(bean.getData());
            } else {
                newItems = MixMediaJsonParse.getVodList(bean.getData());
            }

            if (newItems != null && newItems.size() > 0) {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);

                headerAdapter.clearData();

                // The header adapter takes the items already grouped by splitList rather than as a
                // flat list.
                ArrayList<List> list = (ArrayList<List>) Util.splitList(newItems, 2);//返回的二维数组
                headerAdapter.appendData(list);

            } else {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
            }
        }

        // A final copy for the anonymous listener, used as the cache key on save.
        final String cacheUrl = url;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response hides the whole header, including content just shown from
                // the cache.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                } else {
                    // A valid response is cached even when it parses to no items.
                    Util.save(fdb, DBListBean.class, response, cacheUrl);

                    ArrayList newItems = null;
                    if (is_news) {
                        newItems = MixMediaJsonParse.getNewsBeanList(response);
                    } else {
                        newItems = MixMediaJsonParse.getVodList(response);
                    }
                    if (newItems != null && newItems.size() > 0) {
                        Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);

                        headerAdapter.clearData();

                        ArrayList<List> list = (ArrayList<List>) Util.splitList(newItems, 2);//返回的二维数组
                        headerAdapter.appendData(list);

                        // showData runs only when items were found. The empty branch leaves the
                        // list state as it was.
                        listViewLayout.showData(true);
                    } else {
                        Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                    }

                }
            }
        }, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters are redrawn on every resume without requesting new data.
        notifyList();
    }

    private void notifyList() {
        // Null-checked, since onResume can run before any adapter is set.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }

        if (listViewLayout.getAdapter() != null) {
            listViewLayout.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // The header feed reloads only on refresh, not when paging.
        if (isRefresh) {
            getVodData();
        }

        final DataListAdapter adapter = (DataListAdapter) xListLayout.getAdapter();
        // The same URL is the request target and the cache key.
        final String url = ConfigureUtils.getUrl(api_data, "channel");

        // The cache is used only on a refresh with an empty list, so cached rows never replace
        // rows already shown.
        if(isRefresh && xListLayout.getAdapter().isEmpty()){
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if(bean != null){
                ArrayList<MixMediaBean> newItems = MixMediaJsonParse.getLiveData(bean.getData());
                if(newItems!=null && newItems.size() > 0){
                    adapter.clearData();
                    // The refresh time shown comes from when the cache entry was saved. The
                    // network reply later calls updateRefreshTime instead.
                    xListLayout.setRefreshTime(bean.getSave_time());
                    adapter.appendData(newItems);
                    xListLayout.showData(false);
                }
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On a paging request an invalid reply leaves the live label visible. The
                    // return still passes through the finally block.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                        }
                        return;
                    }

                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.VISIBLE);

                    if (isRefresh) {
                        // Only refresh replies are cached, so the cache holds the first page.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<MixMediaBean> newItems = MixMediaJsonParse.getLiveData(response);
                    // An empty reply never clears the adapter. On refresh the old rows stay while
                    // the label hides, and on paging a "no more data" toast appears.
                    if (newItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                        }
                        if (isRefresh) {
                            Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                        }
                    } else {
                        // A refresh replaces the rows, while paging appends to them.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(newItems);
                    }
                    xListLayout.setPullLoadEnable(false);
                } catch (Exception e) {
                } finally {
                    // Runs whether parsing succeeds, returns early or throws, so the loading state
                    // always ends. Exceptions in the block are swallowed.
                    xListLayout.showData(true);
                }


            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed refresh hides the live label but keeps any rows already shown,
                // including cached ones.
                if (isRefresh) {
                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                }
                // The connection toast is only shown when the device is offline. Other errors show
                // no toast.
                if(!Util.isConnected()){
                    showToast(R.string.error_connection,100);
                }
                // Ends the loading state on errors as well, whether or not a toast was shown.
                xListLayout.showData(true);
            }
        });

    }

}
