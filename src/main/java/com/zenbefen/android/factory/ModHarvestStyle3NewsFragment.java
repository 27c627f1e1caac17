/*
 * Shows a paged list of harvest subscription items with sticky group headers, plus two drop-down
 * filters: a fixed sort menu and a district menu filled from server data. getContentView wires the
 * views, builds the sort options and starts the first refresh. onLoadMore builds a URL from the
 * offset, the current params filter and the type argument, requests it and fills mAdapter. Picking
 * a sort option or a district rewrites params, resets the other menu to its first entry and
 * reloads from offset 0. The show_sort and show_district flags record which drop-down is open, and
 * opening one closes the other.
 */
package com.zenbefen.android.factory;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModHarvestSortAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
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
import com.zenbefen.android.factory.views.recyclerview.sticky.StickyDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.GroupListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ModHarvestStyle3NewsFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerView;
    private RelativeLayout harvestSubHeader;
    private LinearLayout harvestDistrictLayout, harvestSortLayout;
    private RecyclerView mSortRecyclerView, mDistrictRecyclerView;
    private ImageView harvestDistrict, harvestSort, harvestDistrictArrow, harvestSortArrow;
    private TextView harvestDistrictText, harvestSortText;
    private View harvestSortLine;
    /**
     * assignViews hands these list objects to the two menu adapters, but initSortList and
     * initDistrictList later assign new lists, so the options reach the adapters through setData
     * in notifySortDataChanged.
     */
    private ArrayList<ModHarvestSortBean> mDisctrictList = new ArrayList<>(), mSortList = new ArrayList<>();
    private ModHarvestStyle3SubscribeAdapter mAdapter;
    private ModHarvestSortAdapter mSortAdapter, mDistrictAdapter;
    private LinearLayout mSortRecyclerLayout, mDistrictRecyclerLayout;
    private Animation animIn, animOut;
    /**
     * Each is true while its drop-down is open; a header click that opens one menu first clears
     * and hides the other.
     */
    private boolean show_district, show_sort;
    /**
     * params is the extra query for the active filter; empty means no sort order and no district,
     * which also gates district-list updates and the flag passed to appendData.
     */
    private String params = "", type, defaultStr;
    /**
     * Read from the colorScheme config with a fallback of #333333 and passed to all three
     * adapters.
     */
    private int main_color;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.harvest_style3_news, null);

        // Registers for events so onEventMainThread can reload on "refresh_list"; onDestroy
        // unregisters.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        EventUtil.getInstance().register(this);

        // Order matters: assignViews creates mAdapter and mRecyclerView that onLoadMore uses, and
        // initSortList runs after it, so the adapter keeps the earlier empty list until setData.
        assignViews();
        initSortList();

        // isRefresh true means offset 0 and the adapter is cleared before the first page is added.
        onLoadMore(mRecyclerView, true);
        return mContentView;
    }

    private void assignViews() {
        // Must run first: main_color feeds the adapters built below, and defaultStr feeds
        // getSortText for the district header.
        initConfig();

        harvestSubHeader = (RelativeLayout) mContentView.findViewById(R.id.harvest_sub_header);

        harvestDistrictLayout = (LinearLayout) mContentView.findViewById(R.id.harvest_district_layout);
        harvestDistrict = (ImageView) mContentView.findViewById(R.id.harvest_district);
        harvestDistrictText = (TextView) mContentView.findViewById(R.id.harvest_district_text);

        harvestSortLayout = (LinearLayout) mContentView.findViewById(R.id.harvest_sort_layout);
        harvestSort = (ImageView) mContentView.findViewById(R.id.harvest_sort);
        harvestSortText = (TextView) mContentView.findViewById(R.id.harvest_sort_text);

        mRecyclerView = (RecyclerViewLayout) mContentView.findViewById(R.id.recycler_layout);

        harvestDistrictText.setText(getSortText());

        harvestDistrictArrow = (ImageView) mContentView.findViewById(R.id.harvest_district_arrow);
        harvestSortArrow = (ImageView) mContentView.findViewById(R.id.harvest_sort_arrow);
        harvestSortLine = mContentView.findViewById(R.id.harvest_sort_line);

        mRecyclerView.setListLoadCall(this);
        mAdapter = new ModHarvestStyle3SubscribeAdapter(mContext, sign, main_color, api_data);
        mRecyclerView.setAdapter(mAdapter);

        mSortRecyclerView = (RecyclerView) mContentView.findViewById(R.id.sort_recycler_view);
        mDistrictRecyclerView = (RecyclerView) mContentView.findViewById(R.id.district_recycler_view);
        mSortRecyclerLayout = (LinearLayout) mContentView.findViewById(R.id.sort_recycler_layout);
        mDistrictRecyclerLayout = (LinearLayout) mContentView.findViewById(R.id.district_recycler_layout);
        mSortRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDistrictRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSortAdapter = new ModHarvestSortAdapter(mContext, main_color, mSortList);
        mSortRecyclerView.setAdapter(mSortAdapter);
        mDistrictAdapter = new ModHarvestSortAdapter(mContext, main_color, mDisctrictList);
        mDistrictRecyclerView.setAdapter(mDistrictAdapter);

        // Integer division splits the screen width between the two headers, e.g. WIDTH 1080 gives
        // (1080 - 1) / 2 = 539 each.
        harvestDistrictLayout.getLayoutParams().width = (Variable.WIDTH - 1) / 2;
        harvestSortLayout.getLayoutParams().width = (Variable.WIDTH - 1) / 2;
        // The district drop-down is capped at half the screen height minus 40 dp, e.g. HEIGHT 1920
        // gives 960 minus toDip(40).
        mDistrictRecyclerView.getLayoutParams().height = Variable.HEIGHT / 2 - Util.toDip(40);

        // List background comes from module config attrs/listBackground and defaults to white.
        mRecyclerView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        setStickyHeader();

        setListener();
    }

    /**
     * Returns the "default" argument, or the "all" string resource when it is null or empty; it
     * labels the district header and the first district entry.
     */
    protected String getSortText() {
        return TextUtils.isEmpty(defaultStr) ? getResources().getString(R.string.harvest_style3_all) : defaultStr;
    }

    private void initConfig() {
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#333333");
        animIn = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_in_top);
        animOut = AnimationUtils.loadAnimation(mContext, com.zenbefen.android.factory.compbase.R.anim.slide_out_top);
        // getArguments() must be non-null here; "type" is later appended to every request by
        // getUrlType.
        defaultStr = getArguments().getString("default");
        type = getArguments().getString("type");
    }

    private void setStickyHeader() {
        // recyclerView
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        StickyDecoration decoration = StickyDecoration.Builder
                .init(new GroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        String str = null;
                        // Positions at or past the adapter's data count get a null group name, as
                        // do items with no bean or an empty title.
                        if (mAdapter.getAdapterItemCount() > position) {
                            ModHarvestDetailBean bean = mAdapter.getItemData(position);
                            if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
                                str = bean.getTitle();    // 设置显示的标题
                            }
                        }
                        return str;
                    }
                })
                .setGroupBackground(0xFFEEF1F6)
                .setGroupHeight(Util.toDip(33))
                .setGroupTextColor(0xFF666666)
                .setGroupTextSize(Util.toDip(13))
                .setTextSideMargin(Util.toDip(15))
                .isAlignLeft(true)
                .build();
        mRecyclerView.getRecyclerview().addItemDecoration(decoration);
    }

    //init options
    private void initSortList() {
        // Builds three options: a selected default with no order_field, then current_num and
        // publish_num; position 0 having no order_field is what clears params when chosen.
        mSortList = new ArrayList<>();
        ModHarvestSortBean bean = new ModHarvestSortBean();
        bean.setTitle(getResources().getString(R.string.harvest_style3_sort_default));
        bean.setSelected(true);
        mSortList.add(bean);
        ModHarvestSortBean bean1 = new ModHarvestSortBean();
        bean1.setTitle(getResources().getString(R.string.harvest_style3_sort_subs));
        bean1.setOrder_field("current_num");
        mSortList.add(bean1);
        ModHarvestSortBean bean2 = new ModHarvestSortBean();
        bean2.setTitle(getResources().getString(R.string.harvest_style3_sort_publish));
        bean2.setOrder_field("publish_num");
        mSortList.add(bean2);
    }

    //init district options
    private void initDistrictList(boolean isInit, ArrayList<ModHarvestSortBean> list) {
        // While the fragment is not visible the server's district list is dropped and the menu
        // keeps its old entries.
        if (isVisible()) {
            // On a refresh the list is rebuilt with a selected leading entry labelled by
            // getSortText; on load-more the page's districts are appended, e.g. a refresh with 3
            // districts gives 4 entries with index 0 as the "all" entry.
            if (isInit) {
                mDisctrictList = new ArrayList<>();
                ModHarvestSortBean bean1 = new ModHarvestSortBean();
                bean1.setTitle(getSortText());
                bean1.setSelected(true);
                mDisctrictList.add(bean1);
            }
            mDisctrictList.addAll(list);
        }
    }

    /**
     * Shows the divider line, swaps the header icon to the close arrow, reveals the menu with the
     * slide-in animation and shows the pointer arrow; it does not set the show flag, so callers
     * set it first.
     */
    private void showPop(boolean isSort) {
        Util.setVisibility(harvestSortLine, View.VISIBLE);
        if (isSort) {
            harvestSort.setImageResource(R.drawable.harvest_arrow_close);
            Util.setVisibility(mSortRecyclerLayout, View.VISIBLE);
            mSortRecyclerView.startAnimation(animIn);
            Util.setVisibility(harvestSortArrow, View.VISIBLE);
            // If the adapter is still empty the current list is pushed again;
            // notifySortDataChanged picks the adapter from the flags set by the caller.
            if (mSortAdapter.getItemCount() == 0) {//重新加载数据
                notifySortDataChanged();
            }
        } else {
            harvestDistrict.setImageResource(R.drawable.harvest_arrow_close);
            Util.setVisibility(mDistrictRecyclerLayout, View.VISIBLE);
            Util.setVisibility(harvestDistrictArrow, View.VISIBLE);
            mDistrictRecyclerView.startAnimation(animIn);
            if (mDistrictAdapter.getItemCount() == 0) {//重新加载数据
                notifySortDataChanged();
            }
        }
    }

    /**
     * Clears the matching flag itself, so backdrop taps and item clicks leave the state consistent
     * without touching the flags.
     */
    private void hidePop(boolean isSort) {
        Util.setVisibility(harvestSortLine, View.GONE);
        if (isSort) {
            show_sort = false;
            harvestSort.setImageResource(R.drawable.harvest_arrow_open);
            Util.setVisibility(mSortRecyclerLayout, View.GONE);
            Util.setVisibility(harvestSortArrow, View.INVISIBLE);
        } else {
            show_district = false;
            harvestDistrict.setImageResource(R.drawable.harvest_arrow_open);
            Util.setVisibility(mDistrictRecyclerLayout, View.GONE);
            Util.setVisibility(harvestDistrictArrow, View.INVISIBLE);
        }
    }

    /**
     * Pushes the current list into the open menu's adapter; district wins if both flags are true,
     * and nothing happens if neither is.
     */
    private void notifySortDataChanged() {
        if (show_district) {
            mDistrictAdapter.setData(mDisctrictList);
            mDistrictAdapter.notifyDataSetChanged();
        } else if (show_sort) {
            mSortAdapter.setData(mSortList);
            mSortAdapter.notifyDataSetChanged();
        }
    }

    private void setListener() {
        //sort recycler
        harvestSortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the item list is empty, so the menus cannot open before
                // data has loaded.
                if (mAdapter.getAdapterItemCount() != 0) {
                    show_sort = !show_sort;
                    if (!show_sort) hidePop(true);
                    else {
                        if (show_district) {
                            show_district = false;
                            hidePop(false);
                        }
                        notifySortDataChanged();
                        showPop(true);
                    }
                }
            }
        });
        mSortAdapter.setOnItemClickListener(new ModHarvestSortAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(ModHarvestSortBean bean, int position) {
                hidePop(true);
                // Tapping the entry that is already selected only closes the menu and causes no
                // reload.
                if (!bean.isSelected()) {
                    bean.setSelected(true);
                    //update district
                    if (mDistrictAdapter.getItemCount() > 0) {
                        mDistrictAdapter.setCheckedPosition(0);
                        harvestDistrictText.setText(mDisctrictList.get(0).getTitle());
                    }
                    show_sort = false;
                    harvestSortText.setText(bean.getTitle());
                    // E.g. choosing the publish option at position 2 sets params to
                    // "&order_field=publish_num&order_type=desc"; position 0 clears the filter.
                    if (position != 0 && !TextUtils.isEmpty(bean.getOrder_field())) {
                        params = "&order_field=" + bean.getOrder_field() + "&order_type=desc";
                    } else {
                        //filter params
                        params = "";
                    }
                    // Reloads from offset 0 with the new params, replacing the list.
                    mRecyclerView.showLoading();
                    onLoadMore(mRecyclerView, true);
                }
            }
        });

        //district recycler
        harvestDistrictLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.getAdapterItemCount() != 0) {
                    show_district = !show_district;
                    if (!show_district) hidePop(false);
                    else {
                        if (show_sort) {
                            show_sort = false;
                            hidePop(true);
                        }
                        notifySortDataChanged();
                        showPop(false);
                    }
                }
            }
        });
        mDistrictAdapter.setOnItemClickListener(new ModHarvestSortAdapter.onItemClickListener() {
            @Override
            public void onItemClickListener(ModHarvestSortBean bean, int position) {
                hidePop(false);
                if (!bean.isSelected()) {
                    bean.setSelected(true);
                    // Likewise resets the sort menu to its first option, since a district filter
                    // replaces any sort order in params.
                    if (mSortAdapter.getItemCount() > 0) {
                        mSortAdapter.setCheckedPosition(0);
                        harvestSortText.setText(mSortList.get(0).getTitle());
                    }
                    harvestDistrictText.setText(bean.getTitle());
                    // Position 0 is the leading entry from initDistrictList; any other entry
                    // filters by its id, e.g. id 7 gives "&sort_id=7&order_type=desc".
                    if (position != 0) {
                        params = "&sort_id=" + bean.getId() + "&order_type=desc";
                    } else {
                        //filter params
                        params = "";
                    }
                    mRecyclerView.showLoading();
                    onLoadMore(mRecyclerView, true);
                }
            }
        });

        // Tapping the backdrop around a drop-down closes that menu without changing the filter.
        mSortRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePop(true);
            }
        });
        mDistrictRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePop(false);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventbus) {
        super.onEventMainThread(eventbus);
        // Reloads only for a "refresh_list" event that matches this fragment's sign.
        if (EventUtil.isEvent(eventbus, sign, "refresh_list")) {
            onLoadMore(mRecyclerView, true);
        }
    }

    @Override
    protected void destoryRequest() {
    }

    protected String getUrlType() {
        return "&type=" + type;
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh starts at 0; load-more continues after the items already shown, e.g. 20 loaded
        // gives offset 20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        final String localUrl = ConfigureUtils.getUrl(api_data, "har_subscribe") + "&offset=" + offset
                + "&" + params + getUrlType();
        DBListBean dbListBean;
        dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, localUrl);

        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(localUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // An invalid response shows no data and stops further paging.
                if (!ValidateHelper.isValidData(mActivity, jsonData, false)) {
                    mRecyclerView.showData(false);
                    mRecyclerView.setPullLoadEnable(false);
                } else {
                    // Items and the district list are both parsed from the same response.
                    ArrayList<ModHarvestDetailBean> list = ModHarvestJsonUtil.getStyle3AllDataList(jsonData);
                    ArrayList<ModHarvestSortBean> historyList = ModHarvestJsonUtil.getStyle3SortList(jsonData);

                    if (list != null && list.size() > 0) {
                        //update district
                        if (historyList != null && historyList.size() > 0 && TextUtils.isEmpty(params)) {
                            initDistrictList(isRefresh, historyList);
                        }
                        // Hands the JSON and the request URL to Util.save before the adapter is
                        // updated.
                        Util.save(fdb, DBListBean.class, jsonData, localUrl);
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                        //district all item
                        mAdapter.appendData(list, TextUtils.isEmpty(params));

                        // A page of 20 or more items allows another load-more, e.g. 20 enables
                        // paging and 13 disables it.
                        mRecyclerView.setPullLoadEnable(list.size() >= 20);
                    } else {
                        // An empty refresh clears the list, shows the empty view and returns
                        // before showData(true); an empty load-more keeps current items and shows
                        // a toast.
                        if (isRefresh) {
                            mAdapter.clearData();
                            mRecyclerView.showEmpty();
                            mRecyclerView.setPullLoadEnable(false);
                            mRecyclerView.showData(false);
                            return;
                        } else {
                            showToast(Util.getString(mContext, R.string.no_more_data));
                            mRecyclerView.setPullLoadEnable(false);
                        }
                    }
                    mRecyclerView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A failed request only calls showData(false); the adapter's items are left as
                // they were.
                mRecyclerView.showData(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        EventUtil.getInstance().unregister(this);
    }
}
