/*
 * Builds a list screen with two parts: a header holding a non-scrolling list of live channels, and
 * a main list of either news or video-on-demand items. The module setting attrs/is_news chooses
 * which kind the main list shows. getContentView creates the ListViewLayout, initLiveHeader
 * attaches the header and its adapter, and the layout then reports loads to onLoadMore. Each
 * refresh reloads the channel header through getLiveData as well as the main list. Both first show
 * a database copy cached under the request URL and then replace it with the network response. The
 * header section is hidden when there are no channels.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class ModMixMediaStyle3LiveVodFragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout listViewLayout;

    private NoScrollListview mixmedia3_list_header_listlayout;

    private ModMixMediaStyle3ListAdapter headerAdapter;

    private boolean is_news;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        // A height from the arguments wins. Zero falls back, for modules that are not "more"
        // modules, to attrs/menuActualHeight, then attrs/menuHeight, then 0, and the result is
        // converted with Util.toDip.
        int menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(menuHight));
        listViewLayout.setBackgroundColor(0xfff9f9f9);
        // This must run after listViewLayout is constructed, because initLiveHeader calls
        // setHeaderView on it and creates the headerAdapter that getLiveData later fills.
        initLiveHeader();
        // Blocking descendant focus stops focusable children inside rows from taking focus away
        // from the row itself, so list item clicks still reach the list.
        listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The same flag picks the URL key and parser in onLoadMore, so the adapter chosen here and
        // the data loaded there always match in kind.
        is_news = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_news", "0"));
        if (is_news) {
            listViewLayout.setAdapter(new ModMixMediaStyle3NewsAdapter(mContext, module_data));
        } else {
            listViewLayout.setAdapter(new ModMixMediaStyle3VodAdapter(mContext, module_data));
        }
        listViewLayout.setListLoadCall(this);
        // Loading more is switched off here, and every valid response in onLoadMore switches it
        // off again, so the list only ever refreshes.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.firstLoad();
        return listViewLayout;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    private LinearLayout mixmedia3_list_header_baselayout;

    private LinearLayout mixmedia_list_header_mark2_layout;

    @SuppressLint("InflateParams")
    private void initLiveHeader() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_layout, null);
        mixmedia3_list_header_listlayout = (NoScrollListview) header
                .findViewById(R.id.mixmedia3_list_header_list);

        mixmedia_list_header_mark2_layout = (LinearLayout) header
                .findViewById(R.id.mixmedia_list_header_mark2_layout);

        mixmedia3_list_header_baselayout = (LinearLayout) header
                .findViewById(R.id.mixmedia_list_header_baselayout);

        TextView mixmedia3_list_header_mark = (TextView) header.findViewById(R.id.mixmedia_list_header_mark);
        TextView mixmedia_list_header_name = (TextView) header.findViewById(R.id.mixmedia_list_header_name);
        TextView mixmedia_list_header_name2 = (TextView) header.findViewById(R.id.mixmedia_list_header_name2);

        TextView mixmedia3_list_header_mark2 = (TextView) header.findViewById(R.id.mixmedia_list_header_mark2);

        // The header marks take the configured button color, or the given default when none is
        // set.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");

        // One drawable serves as the background of both marks. The eight radii are x/y pairs for
        // the four corners, so every corner is rounded by 2 dip.
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = Util.toDip(2.0F);
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        mixmedia3_list_header_mark.setBackgroundDrawable(mark_bg);
        mixmedia3_list_header_mark2.setBackgroundDrawable(mark_bg);

        // The title is the configured navBarTitle when non-empty, otherwise the module's "name".
        // It is used only when the column names below are not given.
        String title = ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), module_data != null ? module_data.get("name") : "");
        String mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "");

        try {
            // attrs/mixmedia_column holds the two section names separated by a comma. "A,B" sets
            // name A and name2 B. A value such as "A" alone has no second element, so titlearr[1]
            // throws and the catch falls back to title-based names for both.
            if (!TextUtils.isEmpty(mixmedia_column)) {
                String[] titlearr = mixmedia_column.split(",");
                mixmedia_list_header_name.setText(titlearr[0]);
                mixmedia_list_header_name2.setText(titlearr[1]);
            } else {
                mixmedia_list_header_name.setText(title + Util.getString(R.string.channle));
                mixmedia_list_header_name2.setText(title + Util.getString(R.string.boutique));
            }
        } catch (Exception e) {
            mixmedia_list_header_name.setText(title + Util.getString(R.string.channle));
            mixmedia_list_header_name2.setText(title + Util.getString(R.string.boutique));
        }

        listViewLayout.setHeaderView(header);
        headerAdapter = new ModMixMediaStyle3ListAdapter(mContext, module_data);
        mixmedia3_list_header_listlayout.setAdapter(headerAdapter);
    }

    private void getLiveData() {
        // The same URL string is the cache key for both find and save, so the cached and fresh
        // channel lists always match.
        final String url = ConfigureUtils.getUrl(api_data, "channel") + "&count=" + Variable.DEFAULT_COUNT;
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        // The cached copy is shown at once, before the request returns. A cache entry that parses
        // to no channels hides the header section. With no cache entry, visibility is left
        // unchanged.
        if (bean != null) {
            ArrayList<MixMediaBean> newItems = MixMediaJsonParse.getLiveData(bean.getData());
            if (newItems != null && newItems.size() > 0) {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);
                headerAdapter.clearData();
                headerAdapter.appendData(newItems);
            }
            else {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a valid response overwrites the cache and replaces the header rows. Invalid
                // data or an empty channel list hides the header section instead.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    ArrayList<MixMediaBean> newItems = MixMediaJsonParse.getLiveData(response);
                    if (newItems != null && newItems.size() > 0) {
                        Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);
                        headerAdapter.clearData();
                        headerAdapter.appendData(newItems);
                        listViewLayout.showData(true);
                    } else {
                        Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                    }

                } else {
                    Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                }
            }
        }, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyList();
    }

    /**
     * Both adapters are redrawn on resume so the rows reflect changes made while the fragment was
     * paused. headerAdapter is null-checked, while listViewLayout is expected to exist once
     * getContentView has run.
     */
    private void notifyList() {
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        if (listViewLayout.getAdapter() != null) {
            listViewLayout.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh also reloads the channel header, so one pull updates both parts of the screen.
        if (isRefresh) {
            getLiveData();
        }
        final DataListAdapter adapter = xListLayout.getAdapter();
        String url;
        if (is_news) {
            url = ConfigureUtils.getUrl(api_data, "tgb_list");
        } else {
            url = ConfigureUtils.getUrl(api_data, "column");
        }
        final String saveUrl = url;
        // The cache is used only when refreshing an empty list, so cached rows never replace data
        // already on screen.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList newItems;
                if (is_news) {
                    newItems = MixMediaJsonParse.getNewsBeanList(bean.getData());
                } else {
                    newItems = MixMediaJsonParse.getVodList(bean.getData());
                }
                adapter.clearData();
                xListLayout.setRefreshTime(bean.getSave_time());
                // The adapter receives the items as split by Util.splitList with size 2, so each
                // adapter entry is itself a List, as the cast below also relies on.
                adapter.appendData((ArrayList) Util.splitList(newItems, 2));
                xListLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response)) {
                        // The second section heading is shown once any valid response arrives. It
                        // is hidden again on a refresh that yields no items, invalid data or an
                        // error.
                        Util.setVisibility(mixmedia_list_header_mark2_layout, View.VISIBLE);
                        // Only the first page (a refresh) is cached, under saveUrl, the same key
                        // read above.
                        if (isRefresh)
                            Util.save(fdb, DBListBean.class, response, saveUrl);
                        ArrayList items;
                        if (is_news) {
                            items = MixMediaJsonParse.getNewsBeanList(response);
                        } else {
                            items = MixMediaJsonParse.getVodList(response);
                        }
                        // An empty result while loading more shows a "no more data" toast. An
                        // empty refresh keeps the rows already shown and only hides the heading.
                        if (items.size() == 0) {
                            if (!isRefresh)
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            if (isRefresh) {
                                Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                            }
                        } else {
                            // Old rows are cleared only when a refresh actually brings items, so a
                            // refresh that returns nothing keeps the cached rows.
                            if (isRefresh) {
                                adapter.clearData();
                                xListLayout.updateRefreshTime();
                            }
                            ArrayList<List> list = (ArrayList) Util.splitList(items, 2);
                            adapter.appendData(list);
                        }
                        xListLayout.setPullLoadEnable(false);
                    } else {
                        if (isRefresh) {
                            Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // parse failures are ignored; the list is shown either way
                } finally {
                    // This runs in finally, so the list leaves its loading state even when parsing
                    // throws.
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed refresh hides the section heading, matching the empty and invalid cases
                // in the success handler.
                if (isRefresh) {
                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                }
                // A toast is shown only when the failure is a lost connection; other errors show
                // no toast.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                xListLayout.showData(true);
            }
        });
    }
}
