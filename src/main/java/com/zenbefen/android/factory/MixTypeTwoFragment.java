/*
 * Builds a tabbed news-list screen: column tabs are read from cache and then the network, and each
 * tab's list is paged through onLoadMore. getContentView creates the tab view and registers the
 * receivers. onStart loads the tabs, first the location tab when one is configured, until a list
 * response has arrived, and onDestroy unregisters the receivers. tag_list is the shared column
 * list behind the tabs, the drop-down list popup, the grid popup and the subscription broadcasts.
 * In the drop styles, a column picked in the list popup is kept in localtagBean and replaces the
 * tab that onLoadMore would otherwise use.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ColumnPopListAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GridColumnPopListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.TagSortUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MultipleDataListTypeTwo;
import com.zenbefen.android.factory.views.ListHeadViewForGZ;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.CustomToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Through DataLoadListener, list views ask this fragment for pages. Through ModuleBackEvent, back
 * presses are filtered by goBack.
 */
public class MixTypeTwoFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {
    /**
     * Menu ids checked in onMenuClick: MENU_COLUMN opens the grid popup and SUBSCRIBE_COLUMN
     * toggles the subscription text menu.
     */
    protected final int MENU_COLUMN = 4;
    protected final int SUBSCRIBE_COLUMN = 5;
    private MultipleDataListTypeTwo dataView;

    private RefreshColumnBR mRefreshColumnBR;
    private ColumnSortUtil sortUtil;

    private String columnStyle;
    private String columnLocalCity;
    private String subscribeSign;

    /**
     * One-based position at which localTag is inserted into tag_list. loadLocateTab overwrites it
     * from the first field of columnLocalCity, and it stays 1 if that field does not parse.
     */
    private int localTagIndex = 1;

    private ArrayList<TagBean> tag_list;

    /**
     * Column picked in the drop-down list popup. In the drop styles onLoadMore uses it in place of
     * the list's own tab.
     */
    private TagBean localtagBean;
    /**
     * Location-based column built in loadLocateTab. It stays null when columnLocalCity is empty,
     * so setTagsToView then inserts nothing.
     */
    private TagBean localTag;

    /**
     * Last list passed to onLoadMore. The list popup and DetailReceiver act on it, so it must be
     * set by a first page load before they run.
     */
    private DataListView localListLayout;
    private PopupWindow columnpop;
    private View popView;
    private Animation bottomOutAnimation, topInAnimation;
    private TextView titleView;
    private boolean canSubscribe;
    private String column_id;
    private int colomnUnchangeTitle;
    /**
     * Set to true in the finally block of the first list response. After that, onStart stops
     * reloading the tabs.
     */
    private boolean dataIsInView = false;
    private boolean showCoverColumn = false;
    /**
     * Item offset of the latest page request. It is 0 on refresh and the adapter's item count on
     * load-more, and the success callback passes it to the parser.
     */
    int offset = 0;

    @Override
    @SuppressLint("InflateParams")
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = ( RelativeLayout ) inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);

        // 初始化动画效果
        topInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out);

        // Read by loadLocateTab as "index|city". An empty value makes onStart skip the location
        // request and call loadTab directly.
        columnLocalCity = ConfigureUtils.getMultiValue(module_data, "attrs/columnLocalCity", "");
        colomnUnchangeTitle = ConfigureUtils.getMultiNum(module_data, "attrs/colomnUnchangeTitle", 0);
        canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSubscribe", "0"));
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "subscribeSign", "");
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");
        sortUtil = new ColumnSortUtil(fdb, sign);


        // The second argument is true unless openColumn is "0", which matches loadTab's choice
        // between a single default tab and requesting columns.
        dataView = new MultipleDataListTypeTwo(mContext, !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1")), ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"), module_data, actionBar);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, ConfigureUtils.template_map, "attrs/listBackground", "globalBackground", "#ffffff"));
        showCoverColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showCoverColumn", "0"));

        // The tab listener is the field initialised below. Field initialisers run before this
        // method, so it is already non-null here.
        dataView.setMapping(null, fdb);
        dataView.setDataLoadListener(this);
        dataView.setTabListener(listener);
        mContentView.addView(dataView.getView(), 0);

        // A tap on the failure layout re-runs onStart. While dataIsInView is still false, that
        // shows the progress layout and requests the tabs again.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MixTypeTwoFragment.this.onStart();
            }
        });
        // Listens for the package name plus ".grtn" for the fragment's whole life and is
        // unregistered in onDestroy.
        receiver = new DetailReceiver();
        IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".grtn");
        mContext.registerReceiver(receiver, filter);
        // Column-refresh broadcasts matter only when a subscribe sign is configured, so the
        // receiver is registered only then.
        if (!TextUtils.isEmpty(subscribeSign)) {
            initColumnBR();
        }

        dataView.setContentView(layout_4);
        return mContentView;
    }

    @Override
    protected void dynamicChangeTab() {
        // Selects the base class's index after Variable.DYNAMIC_TAB_DELAY so the pager has its
        // tabs. Exceptions are dropped, so a pager that is not ready just leaves the selection
        // unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dataView.getViewPager().setCurrentItem(index, true);
                } catch (Exception e) {
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // When covers are shown, menu 1 is replaced by an add icon whose click opens the grid
        // popup.
        if (showCoverColumn) {
            actionBar.removeMenu(1);
            actionBar.addMenu(MENU_COLUMN, R.drawable.nav_icon_add);
        }

        // The text menu exists only when subscribing is allowed for a non-empty column_id. Its
        // first label comes from whether sortUtil already lists that column as subscribed.
        if (canSubscribe && !TextUtils.isEmpty(column_id)) {
            try {
                textmenu = Util.getNewTextView(mContext);
                textmenu.setTextSize(18);
                textmenu.setGravity(Gravity.CENTER_VERTICAL);
                textmenu.setPadding(0, 0, Util.toDip(10), 0);
                textmenu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
                actionBar.addMenu(SUBSCRIBE_COLUMN, textmenu, false);
                if (sortUtil.getIsSubscribeList(column_id)) {
                    textmenu.setText("取消订阅");
                } else {
                    textmenu.setText("订阅");
                }
            } catch (Exception e) {
            }
        }
    }

    private void initColumnBR() {
        mRefreshColumnBR = new RefreshColumnBR();
        IntentFilter intentFilter = new IntentFilter();
        // The action ends with this fragment's own sign. onMenuClick sends with subscribeSign
        // instead, so its broadcasts reach whichever fragment's sign equals that value.
        intentFilter.addAction(Constants.REFRESH_MIXTYPETWO_COLUMN + "." + sign);
        mContext.registerReceiver(mRefreshColumnBR, intentFilter);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_COLUMN:
                getColumnPop(1);
                break;
            case SUBSCRIBE_COLUMN:
                try {
                    // isFastDoubleClick drops taps within 1.5 s of the last accepted one, so a
                    // rapid double tap cannot toggle the subscription twice.
                    if (!isFastDoubleClick()) {
                        if (!sortUtil.getIsSubscribeList(column_id)) {
                            // The label flips at once, but the database write waits 200 ms. The
                            // broadcast that follows it carries no TagBean, so RefreshColumnBR
                            // takes its null path and moves to the last tab.
                            textmenu.setText("取消订阅");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sortUtil.saveSubscribeColumn(column_id, ( String ) module_data.get("name"));
                                    mContext.sendBroadcast(new Intent(Constants.REFRESH_MIXTYPETWO_COLUMN + "." + subscribeSign));
                                }
                            }, 200);
                        } else {
                            // The bean is read before the delayed delete removes the row. get(0)
                            // throws on an empty list, and the catch below takes that.
                            TagBean bean = sortUtil.getTagBeanList(column_id).get(0);
                            textmenu.setText("订阅");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sortUtil.deleteSubscribeColumn(column_id);
                                }
                            }, 200);
                            // This broadcast goes out at once while the delete waits 200 ms. The
                            // receiver waits 1000 ms before rebuilding, so the delete lands first.
                            Intent intent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("TagBean", bean);
                            intent.putExtras(mBundle);
                            intent.setAction(Constants.REFRESH_MIXTYPETWO_COLUMN + "." + subscribeSign);
                            mContext.sendBroadcast(intent);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Static, so every instance of this fragment shares one click window.
     */
    private static long lastClickTime;

    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click does not move lastClickTime, so the window counts from the last
        // accepted click. For example, with an accepted click at 0 ms, a click at 1000 ms is
        // rejected and one at 1600 ms is accepted.
        if (timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void goBack() {
        // Back is passed to the base class only when the tab view reports isNonLeftView. Otherwise
        // this method does nothing with it.
        if (dataView != null && dataView.isNonLeftView()) {
            super.goBack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tabs are requested only until a list response has arrived. The location route is taken
        // when columnLocalCity is set, and it calls loadTab once its own request finishes.
        if (!dataIsInView) {
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(columnLocalCity)) {
                loadTab();
            } else {
                loadLocateTab();
            }
        }
        if (dataView != null) {
            dataView.reinit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataView != null) {
            // When the tag layout reports isOutLink, every resume returns the pager to the first
            // tab.
            if (dataView.getTagLayout().isOutLink()) {
                dataView.getViewPager().setCurrentItem(0, true);
            }
        }
    }

    public void loadTab() {
        columnStyle = ConfigureUtils.getMultiValue(module_data, "attrs/columnStyle", "default");
        // The three drop styles show columns through a drop-down title instead of a tab bar, so
        // the action bar is switched before the tabs are built.
        if ("drop".equals(columnStyle) || "drop_nopop".equals(columnStyle) || "drop_fullpop".equals(columnStyle)) {
            setDropActionBar();
        }

        //是否需要显示顶部二级请求栏目 标签（栏目）请求接口错误或者为空时显示分类栏目
        if (TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1"))) {
            // An empty tag_list makes setTagsToView add one default tab, so the module shows a
            // single list with no column request.
            setTagsToView(false, null);
            dataView.show(false);
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
        } else {
            // The tab request URL also serves as the cache key. A cached copy is shown first so
            // tabs appear before the network answers, and exceptions in that step are dropped.
            final String url = ConfigureUtils.getUrl(api_data, "column_url", null) + "&fid=" + ConfigureUtils.getMultiValue(module_data, "column_id", "");
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    tag_list = JsonUtil.getTagBeanList(bean.getData());
                    tag_list = (ArrayList<TagBean>) sortUtil.getComparedList(tag_list, ConfigureUtils.getMultiValue(module_data, "attrs/openColumnSort", "0"), localTag, subscribeSign);
                    setTagsToView(false, null);
                    dataView.show(false);
                } catch (Exception e) {
                } finally {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                }
            }
            // The request is sent even when the cache was used. A valid response overwrites the
            // cache and rebuilds tag_list through the same sort and setTagsToView path.
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String t) {
                    try {
                        if (ValidateHelper.isValidData(mActivity, t)) {
                            Util.save(fdb, DBListBean.class, t, url);
                            tag_list = JsonUtil.getTagBeanList(t);
                            tag_list = (ArrayList<TagBean>) sortUtil.getComparedList(tag_list, ConfigureUtils.getMultiValue(module_data, "attrs/openColumnSort", "0"), localTag, subscribeSign);
                            setTagsToView(false, null);
                            dataView.show(false);
                        } else {
                            dataView.show(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    mRequestLayout.setVisibility(View.GONE);
                    // The failure layout appears only when no tabs exist, from cache or earlier,
                    // and openColumn is exactly "1". In every other case the view is shown as it
                    // is.
                    if (tag_list == null || tag_list.size() == 0) {
                        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1"))) {
                            ValidateHelper.showFailureError(mActivity, error);
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        } else {
                            dataView.show(false);
                        }

                    } else {
                        dataView.show(false);
                    }
                }
            });
            // Called right after the request is dispatched, not on its response. It relies on its
            // own delay for the tabs to exist.
            dynamicChangeTab();
        }
    }

    /**
     * 栏目排序
     *
     * @param isAdd
     * @param bean
     */
    private void setTagsToView(boolean isAdd, TagBean bean) {
        if (tag_list == null) {
            tag_list = new ArrayList<TagBean>();
        }

        // When isAdd is false and a subscribe sign exists, tag_list is merged with the stored
        // subscription list. The bean carried by an unsubscribe broadcast is passed along.
        // ITagSort passes true to keep its list unchanged.
        if (!isAdd && !TextUtils.isEmpty(subscribeSign)) {
            tag_list = sortUtil.getComparedDBList(tag_list, localtagBean, bean);
        }

        // An empty list gets one tag named after the module with the module's column_id, and the
        // tab bar is turned off.
        if (tag_list.size() == 0) {
            TagBean def = new TagBean();
            def.setName(module_data.get("name"));
            def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            module_data.put(ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1"), "0");
            dataView.enableTabBar(false);
            tag_list.add(def);
        }

        // localTag is inserted only when it is missing, its is_dy is not "0" and it is not in the
        // hidden list. For example, localTagIndex 2 puts it at position 1, the second tab.
        if (localTagIndex > 0 && localTag != null && !tag_list.contains(localTag) && !"0".equals(localTag.getIs_dy())) {
            List<TagBean> list = sortUtil.getHideTagList();
            if (list == null || !list.contains(localTag)) {
                tag_list.add(localTagIndex - 1, localTag);
            }
        }

        // One TabData per tag in list order, so a tab's index equals its tag_list index. The grid
        // popup relies on this.
        List<TabData> datas = new ArrayList<TabData>();
        for (int i = 0; i < tag_list.size(); i++) {
            datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
        }
        dataView.setTabs(datas);
    }

    private void loadLocateTab() {
        // For example, "3|X" gives localTagIndex 3 and default city X. If parsing fails, the
        // previous index and an empty default city remain.
        String[] columnInfo = columnLocalCity.split("\\|");
        String defaultcity = "";
        try {
            localTagIndex = Integer.valueOf(columnInfo[0]);
            if (TextUtils.isEmpty(defaultcity)) {
                defaultcity = columnInfo[1];
            }
        } catch (Exception e) {
        }

        // The static district name is shared app-wide. The configured default is used only when it
        // is still empty.
        if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME)) {
            Variable.LOCATION_DISTRICT_NAME = defaultcity;
        }

        // Starts with id "-1" and the district name. A valid response replaces both with the first
        // element's id and name.
        localTag = new TagBean();
        localTag.setId("-1");
        localTag.setName(Variable.LOCATION_DISTRICT_NAME);
        localTag.setHaveSecondColumn("1");

        String url = ConfigureUtils.getUrl(api_data, "locate_column", null) + "&name=" + Variable.LOCATION_DISTRICT_NAME;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {

                if (!TextUtils.isEmpty(response) && ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONArray temp = new JSONArray(response);
                        JSONObject cityobj = temp.getJSONObject(0);

                        localTag.setId(JsonUtil.parseJsonBykey(cityobj, "id"));
                        localTag.setName(JsonUtil.parseJsonBykey(cityobj, "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Success, whether valid or not, and error both continue to loadTab, so the tabs
                // load even when the location lookup fails.
                loadTab();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                loadTab();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registerReceiver calls made in getContentView.
        if (dataView != null) {
            dataView.destory();
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        if (mRefreshColumnBR != null) {
            mContext.unregisterReceiver(mRefreshColumnBR);
        }
    }

    private void setDropActionBar() {
        titleView = actionBar.setDropTitle("");
        titleView.setCompoundDrawablePadding(Util.toDip(5));
        // The title is re-read from the action bar on click. The list popup opens only with more
        // than one tag and a non-empty title.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView = actionBar.getDropTitle();
                if (tag_list != null && tag_list.size() > 1 && titleView != null && !TextUtils.isEmpty(titleView.getText()))
                    getColumnPop(0);
            }
        });
    }

    /**
     * Joins the tag ids with commas and removes the trailing one. For example, ids a and b give
     * "a,b", and a null or empty list gives "".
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
        onLoadMore(xListLayout, isRefresh, false);
    }

    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh, final boolean isForDetail) {
        localListLayout = xListLayout;
        offset = 0;
        String params = "";
        // For example, a load-more on a list holding 20 items requests from offset 20. A refresh
        // always starts at 0.
        if (!isRefresh) {
            offset = xListLayout.getAdapter().getCount();
        }

        TabData tab;
        // In drop styles a column picked in the list popup overrides the list's tab for every
        // later page.
        if (("drop".equals(columnStyle) || "drop_nopop".equals(columnStyle) || "drop_fullpop".equals(columnStyle)) && localtagBean != null) {
            tab = new TabData(localtagBean.getName(), localtagBean);

        } else {
            tab = xListLayout.getTab();
        }

        String column_id = "";
        // A tab titled "NO" adds no column parameters. Otherwise a selected sub-tag wins over the
        // tab's tag.
        if (!"NO".equals(tab.getTitle())) {
            String column_name = "";
            TagBean subtag = xListLayout.getSubTag();
            if (subtag != null) {
                column_id = subtag.getId();
                try {
                    column_name = Util.enCodeUtf8(subtag.getName());
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            } else {
                TagBean tag_bean = (TagBean) tab.getTag();
                // A tag with a keyword becomes a search request. column_id and column_name are
                // then still appended below, both empty.
                if (!TextUtils.isEmpty(tag_bean.getKeyword())) {
                    params += "&a=xs_get_content&title=" + tag_bean.getKeyword() + "&search_text=" + tag_bean.getKeyword();
                } else {
                    if (!TextUtils.isEmpty(tag_bean.getId())) {
                        column_id = tag_bean.getId();
                        try {
                            column_name = Util.enCodeUtf8(tag_bean.getName());
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            params += "&column_id=" + column_id + "&column_name=" + column_name;
        }


        final DataListAdapter adapter = xListLayout.getAdapter();
        final String url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=" + Variable.DEFAULT_COUNT + "&offset="
                + offset + params;
        // The cached page is shown only for a refresh of an empty list. The cache key is the full
        // URL including offset, and only refresh responses are saved.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            final DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                hasNewMsg(bean.getData(), xListLayout);
                ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, bean.getData(), offset);
                // The refresh indicator is shown only outside the drop styles.
                adapter.clearData();
                if (!"drop".equals(columnStyle) && !"drop_nopop".equals(columnStyle) && !"drop_fullpop".equals(columnStyle)) {
                    xListLayout.showRefreshProgress((int) (Variable.DESITY * 60));
                }
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                try {
                    if (ValidateHelper.isValidData(mActivity, t)) {
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, t, url);
                        }
                        hasNewMsg(t, xListLayout);
                        final ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, t, offset);
                        // A refresh replaces the list contents. An empty page shows the
                        // no-more-data toast only on load-more.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        if (newItems.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, "没有更多数据", 0);
                            }
                        } else {
                            // For loads triggered by DetailReceiver, the new items are also handed
                            // to the detail activity's list 300 ms later.
                            if (isForDetail) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NewsVodDetailAnimationActivity.addList(newItems);
                                    }
                                }, 300);
                            }
                            adapter.appendData(newItems);
                        }
                        // Further paging is enabled only after a full page. For example, with a
                        // count of 20, a page of 15 items turns pull-load off.
                        xListLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even for invalid data or parse errors, so the list leaves its loading
                    // state and onStart stops reloading tabs.
                    dataIsInView = true;
                    xListLayout.showData(true);
                }
            }

        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    private void hasNewMsg(String t, DataListView xListLayout) {
        try {
            // Only a JSON object whose "tag" array has a first element sets the flag. A missing
            // array or an empty one throws JSONException and falls through to false.
            if (t.startsWith("{")) {
                JSONObject jb = new JSONObject(t);
                JSONArray a2 = jb.getJSONArray("tag");
                if (a2 != null && a2.get(0) != null) {
                    xListLayout.setNewMsg(true);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        xListLayout.setNewMsg(false);
    }

    private void getColumnPop(int type) {
        // Toggles the popup: a non-null columnpop means it is open, so it is animated out.
        // onDismiss clears the field, which lets the next call open it again. The action bar
        // divider is hidden while it is open.
        if (tag_list != null) {
            if (columnpop != null) {
                hideAnim(popView);
                actionBar.setDividerVisible(true);
            } else {
                initColumnPop(type);
                actionBar.setDividerVisible(false);
            }
        }
    }

    // 显示
    private void initColumnPop(int type) {

        // The view is built once by whichever type opens first and is reused by every later
        // opening, whatever type is then asked for.
        if (popView == null) {
            switch (type) {
                case 0:
                    popView = getListPopView();
                    if ("drop_fullpop".equals(columnStyle)) {
                        ListHeadViewForGZ.setDropBottomImg(mContext, 2, tag_list.size(), actionBar);//头部的向下箭头反向向上
                    } else {
                        ListHeadViewForGZ.setDropRightImg(mContext, 2, tag_list.size(), actionBar);//头部的向下箭头反向向上
                    }
                    break;
                case 1:
                    popView = getGridPopView();
                    break;
            }
        }
        columnpop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        columnpop.setFocusable(true);
        // The background is transparent, so the popup's own view draws everything.
        columnpop.setBackgroundDrawable(new ColorDrawable(0));
        columnpop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resets the title arrow with state 1 when closing, except in the fullpop style.
                // The list item click instead uses state 0.
                if (titleView != null && !TextUtils.isEmpty(titleView.getText()) && !"drop_fullpop".equals(columnStyle)) {
                    ListHeadViewForGZ.setDropRightImg(mContext, 1, tag_list.size(), actionBar);
                }
                columnpop = null;
            }
        });
        // Window animation is off, so only the view animations from showAnim and hideAnim play.
        columnpop.setAnimationStyle(0);
        columnpop.showAsDropDown(actionBar);

        showAnim(popView);
    }

    private void showAnim(View view) {
        if (view != null) {
            view.startAnimation(topInAnimation);
        }
    }

    private void hideAnim(View view) {
        if (view != null) {
            view.startAnimation(bottomOutAnimation);
            // The listener is set right after startAnimation, before the first frame runs, so
            // onAnimationEnd still fires. Each call replaces the shared animation's listener.
            bottomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The dismiss is posted rather than run inside the animation callback, and
                    // only if the popup is still showing.
                    if (columnpop != null && columnpop.isShowing()) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                columnpop.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    @SuppressLint({"NewApi", "InflateParams"})
    private View getListPopView() {
        int popsize;
        // The popup shows at most 8 rows. For example, 3 tags give 3 rows and 12 give 8 rows with
        // the list scrolling.
        if (tag_list.size() < 8) {
            popsize = tag_list.size();
        } else {
            popsize = 8;
        }

        final View columnpop_view = LayoutInflater.from(mContext).inflate(R.layout.column_pop_layout, null, false);
        final ImageView column_pop_mark = columnpop_view.findViewById(R.id.column_pop_mark);
        ListView column_pop_list = columnpop_view.findViewById(R.id.column_pop_list);
        final ColumnPopListAdapter columnAdapter = new ColumnPopListAdapter(mContext, tag_list, module_data);
        column_pop_list.setAdapter(columnAdapter);
        column_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag_list.get(position) != null) {
                    // The picked tag becomes localtagBean before the refresh, so onLoadMore in the
                    // drop styles requests that column. localListLayout must already be set.
                    localtagBean = tag_list.get(position);
                    // 根据tag加载数据
                    onLoadMore(localListLayout, true);
                    localListLayout.showRefreshProgress((int) (Variable.DESITY * 60));// 也会跟着加载数据
                    // 列表置顶
                    localListLayout.setSelection(0);
                    if (!"drop_fullpop".equals(columnStyle)) {
                        ListHeadViewForGZ.setDropRightImg(mContext, 0, tag_list.size(), actionBar);
                    }
                    // Only colomnUnchangeTitle equal to 1 keeps the title fixed. Any other value
                    // shows the picked column's name.
                    if (colomnUnchangeTitle != 1) {
                        TextView droptitle = actionBar.getDropTitle();
                        droptitle.setText(localtagBean.getName());
                    }
                    columnAdapter.setCurrentPosition(position);
                    hideAnim(columnpop_view);
                }
            }

        });
        // Fires for touches that reach the root rather than a list item. It returns false, so the
        // touch is not consumed.
        columnpop_view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAnim(columnpop_view);
                return false;
            }
        });

        if ("drop_fullpop".equals(columnStyle)) {
            column_pop_list.setBackgroundResource(R.drawable.round_background_column_top);

            // The fullpop style uses a centred list 75% of the screen width and the screen height
            // minus 125 dp, and shows the mark image.
            LayoutParams lp = new LayoutParams(((int) (Variable.WIDTH * 0.75)), Variable.HEIGHT - Util.toDip(125));
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
            column_pop_list.setLayoutParams(lp);
            Util.setVisibility(column_pop_mark, View.VISIBLE);
        } else {
            column_pop_list.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
            column_pop_list.setAlpha(0.9f);
            // The height is the first item's measured height times popsize, so every row is
            // assumed to be as tall as the first.
            View item = columnAdapter.getView(0, null, column_pop_list);
            item.measure(0, 0);
            int itemHight = item.getMeasuredHeight();
            LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHight * popsize);
            column_pop_list.setLayoutParams(lp);
            Util.setVisibility(column_pop_mark, View.GONE);
        }
        return columnpop_view;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    private View getGridPopView() {
        // Up to 4 tags get one column each, 5 or 6 tags get 3, and 7 or more get 4. Rows are
        // rounded up: 7 tags give 4 columns and 2 rows, and 6 give 3 columns and 2 rows.
        int columnNum = 4;
        int tagsize = tag_list.size();
        if (tagsize <= 4) {
            columnNum = tagsize;
        } else if (4 < tagsize && tagsize < 7) {
            columnNum = 3;
        } else if (tagsize >= 7) {
            columnNum = 4;
        }
        int rownum;
        if (tagsize % columnNum == 0) {
            rownum = tagsize / columnNum;
        } else {
            rownum = tagsize / columnNum + 1;
        }

        final View gridcolumnpop_view = LayoutInflater.from(mContext).inflate(R.layout.gridcolumn_pop_layout, null,
                false);
        GridView column_pop_grid = gridcolumnpop_view.findViewById(R.id.column_pop_grid);
        column_pop_grid.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
        column_pop_grid.setAlpha(0.9f);
        column_pop_grid.setNumColumns(columnNum);
        GridColumnPopListAdapter gridcolumnAdapter = new GridColumnPopListAdapter(mContext, tag_list);
        column_pop_grid.setAdapter(gridcolumnAdapter);
        column_pop_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tag_list.get(position) != null) {
                    hideAnim(gridcolumnpop_view);
                    // The position maps directly to a pager page because the tabs are built in
                    // tag_list order.
                    dataView.getViewPager().setCurrentItem(position, true);
                }
            }

        });
        gridcolumnpop_view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAnim(gridcolumnpop_view);
                return false;
            }
        });
        View item = gridcolumnAdapter.getView(0, null, column_pop_grid);
        item.measure(0, 0);
        int itemHight = item.getMeasuredHeight();
        // Rows times item height plus 8 dp for each gap between rows. For example, 2 rows of
        // height h give 2h + 8 dp.
        LayoutParams gridpar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHight * rownum + Util.dip2px(8) * (rownum - 1));
        if ("around".equals(columnStyle)) {
            ((LinearLayout.LayoutParams) gridpar).setMargins(0, Util.dip2px(8), 0, 0);
        }
        column_pop_grid.setLayoutParams(gridpar);
        return gridcolumnpop_view;

    }


    /**
     * Created in initActionBar only when subscribing is enabled. onMenuClick changes its label
     * between subscribe and unsubscribe.
     */
    TextView textmenu;

    TagSortUtil.ITagSort listener = new TagSortUtil.ITagSort() {

        // Replaces tag_list's contents with the sorted list and rebuilds with isAdd true, which
        // skips the database merge. It still selects the page at index after 600 ms when the list
        // is empty.
        @Override
        public void callBack(ArrayList<TagBean> list, final int index) {
            if (list != null && !list.isEmpty()) {
                tag_list.clear();
                for (TagBean tagBean : list) {
                    tag_list.add(tagBean);
                }
                setTagsToView(true, null);
                dataView.show(false, true);
            }
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dataView.getViewPager().setCurrentItem(index, true);
                }
            }, 600);

        }
    };

    private View getColumnHeadView(String title) {
        // Returns a ListHeadViewForGZ filled with this module's data and the given title.
        ListHeadViewForGZ view = new ListHeadViewForGZ(mContext);
        view.setDate(module_data, title);
        return view;
    }

    public class RefreshColumnBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Carries the removed column's TagBean for an unsubscribe, and nothing for a
            // subscribe.
            final TagBean bean = intent.getParcelableExtra("TagBean");
            // The 1000 ms delay lets the sender's 200 ms delayed database change finish before
            // setTagsToView merges with the stored list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTagsToView(false, bean);
                    dataView.show(false, true);
                    dataView.reSetSortColumnDragBase();

                    // With no bean, meaning a column was added, the pager moves to the last tab
                    // once the rebuilt tabs exist.
                    if (bean == null) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dataView.getViewPager().setCurrentItem(tag_list.size() - 1, true);
                            }
                        }, Variable.DYNAMIC_TAB_DELAY);
                    }
                }
            }, 1000);
        }

    }

    private DetailReceiver receiver;

    private class DetailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A missing position, read as -1, loads the next page with isForDetail true, so its
            // items also reach the detail activity's list.
            int position = intent.getIntExtra("position", -1);
            if (position != -1) {
                int prePosition = intent.getIntExtra("prePosition", -1);
                // An unchanged position is ignored. Otherwise the list scrolls to the given
                // position plus 4 rows.
                if (prePosition == position) {
                    return;
                }
                XListView mListView = (XListView) localListLayout.getListView();
                mListView.setSelection(position + 4);
            } else {
                onLoadMore(localListLayout, false, true);
            }
        }

    }
}
