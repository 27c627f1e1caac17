/*
 * Shows one special topic. It asks a SpecialPresenter for the topic's detail first, and only then
 * for its content. The detail callback fills a header with either an image slider or a cover image
 * and brief, and starts the first content request. Content callbacks merge items into specialMap,
 * flatten them through getlist into header rows plus items, and hand the result to
 * Special2DetailAdapter. When column shortcuts are on, the named columns become tappable chips in
 * a list header and in a floating copy that scrolling swaps in; tapping a chip opens the column's
 * URL or jumps to the column's header row.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.adapter.Special2DetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ISpecialView;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpecialPresenter;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the presenter's view (ISpecialView) and as the list's paging callback
 * (DataLoadListener); the fields below carry state between these callbacks and the click
 * listeners.
 */
public class ModSpecialStyle2Detail1Activity extends BaseSimpleActivity implements DataLoadListener, ISpecialView {

    public static final int SHOW_MORE_COUNT = 4;
    private static final int SHARE_MENU = 1;
    private Special2DetailAdapter adapter;
    private ListViewLayout xRefreshRecycleView;
    private SpecialPresenter presenter;
    /**
     * Maps each column name to its items, in the order the columns first arrive; getlist and the
     * anchor maths in getComparisonKeyCount both depend on that order. A refresh clears it, while
     * a further page adds to it.
     */
    private Map<String, List<SpecialContent>> specialMap = Collections.synchronizedMap(new LinkedHashMap<String, List<SpecialContent>>());
    private ImageView special2_theme_iv;
    private TextView special2_theme_brief_tv;
    private float specialTopImageScale;
    private LinearLayout special2_slide_ll;
    private RelativeLayout special2_theme_brief_rl;
    /**
     * Read from config in initParams and passed to the adapter and to each content request; a
     * value of 2 keeps paging off in resetContentData.
     */
    private int limitColumnNum = 0;
    /**
     * Only the value 1 turns on the column chips (addColumn) and the scroll listener that swaps in
     * the floating chips.
     */
    private int columnShortCut = 0;
    private float cardScale = 0.506f;
    private RelativeLayout mContentView;
    private SliderImageViewBase slideImageView;
    private int buttonColor;

    //专题栏目
    private View columnView;
    private FlexboxLayout flexboxLayout;
    /**
     * Holds the named columns for the chips, in first-seen order, and keyList keeps out
     * duplicates. Neither list is cleared on refresh, so a column is added once for the life of
     * the screen.
     */
    private List<SpecialFloatColumnBean> gridList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();
    private boolean isSetGrid = false;
    //悬浮栏目
    private View floatView;
    private FlexboxLayout floatFlexboxLayout;
    /**
     * Holds the header rows made by the last getlist, in list order; each stores its group size in
     * list_num, which getComparisonKeyCount adds up.
     */
    private List<SpecialContent> keyCountlist = new ArrayList<>();
    /**
     * For each named column, the number of items from headerless "null" groups that come before
     * its header in the flattened list.
     */
    private Map<String, Integer> headerlessCountMap = new HashMap<>();
    //专题
    private View themeView;
    private SpecialSlideBean slideBean;
    private String title;

    private String id_2;
    private Map<String, String> list_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView, true);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(mContentView);
        // The order matters here: initParams fills the title, sizes and flags that initActionBar,
        // initView and initHeaderView read, and initHeaderView and initListener need the list that
        // initView creates.
        initParams();
        initActionBar();
        initView();
        initHeaderView();
        initListener();
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        // Only the detail is requested here; specialDetailSuccess starts the first content
        // request.
        presenter.getSpecialDetail(id_2);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // title is the one passed in the bundle, which initParams read before this ran.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(Util.getString(R.string.special_detail));
        }
        // The share button is added only when attrs/isOpenShare is true, and it defaults to off
        // ("0").
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"))) {
            ImageView share = new ImageView(mContext);
            share.setPadding(Util.toDip(0), 0, Util.toDip(0), 0);
            share.setScaleType(ImageView.ScaleType.FIT_CENTER);
            share.setImageResource(R.drawable.special_share_selected);
            actionBar.addMenu(SHARE_MENU, share);
        }
    }

    private void initParams() {
        // Column list style settings, which are handed to the adapter.
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
        id_2 = bundle.getString("id");
        title = bundle.getString("title");

        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);

        columnShortCut = ConfigureUtils.getMultiNum(module_data, "attrs/SpecialColumnShortCut", 0);

        // Cover height as a fraction of screen width, 0.25 by default: on a 1080 px wide screen
        // the cover is 270 px high.
        specialTopImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/speicialTopImageScale", "0.25"));
        // Unlike the line above, this parses with Float.valueOf, which throws
        // NumberFormatException when the configured value is not a number.
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));

        // Used by setSelectPos as the text colour of the selected column chip.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case SHARE_MENU:
                share();
                break;
        }
    }

    /***
     * 分享功能
     */
    private void share() {
        String content = Util.getString(R.string.special_);

        String sharelink = "";

        // Sharing needs the first SpecialBean of the loaded detail for its link, id and picture;
        // before a detail with a list has arrived, the tap does nothing.
        if (slideBean != null && slideBean.getList() != null && slideBean.getList().size() > 0) {

            String outlink = ((SpecialBean) slideBean.getList().get(0)).getContent_url();
            // Without a default share host, the link is built from the topic's content URL: a URL
            // that already contains "?" gets "&_hgOutLink=special/specialDetail&id=<id>" appended,
            // and any other URL gets the same starting with "?". With a default host, the link is
            // that host plus the topic page path and id_2.
            if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                if (!TextUtils.isEmpty(outlink)) {
                    if (outlink.contains("?")) {
                        sharelink = outlink + "&_hgOutLink=special/specialDetail" + "&id=" + ((SpecialBean) slideBean.getList().get(0)).getId();
                    } else {
                        sharelink = outlink + "?_hgOutLink=special/specialDetail" + "&id=" + ((SpecialBean) slideBean.getList().get(0)).getId();
                    }

                } else {
                    sharelink = Variable.SHARE_URL_DEFAULT;
                }
            } else {
                sharelink = Variable.SHARE_Default_Link + "pages/special/index.html?id=" + id_2;
            }

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putString("module", sign);
            bundle.putString("content_url", sharelink);
            bundle.putString("pic_url", ((SpecialBean) slideBean.getList().get(0)).getImgUrl());
            Go2Util.goShareActivity(ModSpecialStyle2Detail1Activity.this, sign, bundle, null);
        }
    }

    private void initView() {
        // Hides the base class's request and failure overlays; specialDetailError shows the
        // failure overlay again.
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);


        xRefreshRecycleView = new ListViewLayout(mContext, null);


        xRefreshRecycleView.setListLoadCall(this);
        adapter = new Special2DetailAdapter(mContext, limitColumnNum, sign, list_data, fdb);
        xRefreshRecycleView.setAdapter(adapter);

        // Paging stays off until resetContentData sees a full page.
        xRefreshRecycleView.setPullLoadEnable(false);

        // Index 0 places the list below views added later, such as the floating chip bar that
        // addColumn puts at index 1.
        mContentView.addView(xRefreshRecycleView, 0);


    }


    private void initHeaderView() {
        themeView = LayoutInflater.from(mContext).inflate(R.layout.special2_detail_header, null);
        special2_theme_iv = (ImageView) themeView.findViewById(R.id.special2_theme_iv);
        special2_theme_brief_tv = (TextView) themeView.findViewById(R.id.special2_theme_brief_tv);
        special2_slide_ll = (LinearLayout) themeView.findViewById(R.id.special2_slide_ll);
        special2_theme_brief_rl = (RelativeLayout) themeView.findViewById(R.id.special2_theme_brief_rl);

        // The cover spans the screen width at a height of width times specialTopImageScale, so
        // initParams must have run first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
        special2_theme_iv.setLayoutParams(params);

        xRefreshRecycleView.setHeaderView(themeView);
    }


    private void initListener() {
        // Tapping the title scrolls back to the top of the list.
        if (actionBar.getTitleView() != null) {
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (xRefreshRecycleView != null) {
                        xRefreshRecycleView.getListView().setSelection(0);
                    }
                }
            });
        }

        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The retry asks for the detail again and also refreshes the content directly.
                presenter.getSpecialDetail(id_2);
                onLoadMore(xRefreshRecycleView, true);
            }
        });


        // The listener is set up before columnView and floatView exist; it only has an effect once
        // addColumn has built them.
        if (xRefreshRecycleView != null && columnShortCut == 1) {
            xRefreshRecycleView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Once the list's first visible row index reaches 3, the floating chip bar
                    // replaces the in-list one, and scrolling back above that point swaps them
                    // again.
                    if (firstVisibleItem >= 3) {
                        Util.setVisibility(floatView, View.VISIBLE);
                        Util.setVisibility(columnView, View.GONE);
                    } else {
                        Util.setVisibility(floatView, View.GONE);
                        Util.setVisibility(columnView, View.VISIBLE);
                    }

                }
            });
        }
    }


    /**
     * 接口数据回调
     */

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        // A refresh asks from offset 0 with type 1; specialContentSuccess then clears specialMap
        // before regrouping.
        if (isRefresh) {
            presenter.getSpecialContent(id_2, 0, 1, limitColumnNum);
        } else {
            // The next page starts after every item already held: groups of 3, 2 and 4 items give
            // offset 9, requested with type 2.
            int total = 0;
            Set<String> speciaSet = specialMap.keySet();
            if (speciaSet != null) {
                for (String key : speciaSet) {
                    total += specialMap.get(key).size();
                }
                presenter.getSpecialContent(id_2, total, 2, limitColumnNum);
            }
        }
    }


    @Override
    public void specialDetailSuccess(SpecialSlideBean bean) {
        showContentView(false, null);
        if (bean != null) {
            // The content request starts as soon as a non-null detail arrives.
            onLoadMore(xRefreshRecycleView, true);
            slideBean = bean;
            SpecialBean specialBean = null;
            List<Summary> slideLists = null;
            // Any failure here, such as a missing or empty list, leaves specialBean null; slides
            // that were already read are still used.
            try {
                slideLists = slideBean.getSlideImgs();
                specialBean = (SpecialBean) slideBean.getList().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Slides take precedence; the cover image and brief are used only when there are no
            // slides.
            if (slideLists != null && slideLists.size() > 0) {
                createHeaderViews(slideLists);
            } else if (specialBean != null) {
                Util.setVisibility(special2_slide_ll, View.GONE);
                Util.setVisibility(special2_theme_iv, View.VISIBLE);
                title = specialBean.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    actionBar.setTitle(title);
                }

                if (!TextUtils.isEmpty(specialBean.getImgUrl())) {
                    ImageLoaderUtil.loadingImg(mContext, specialBean.getImgUrl(), special2_theme_iv, Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
                }

                String brief = specialBean.getBrief();


                // Line breaks are removed from the brief and leading spaces indent it; an empty
                // brief hides its whole block.
                if (!Util.isEmpty(brief) && brief.contains("\n")) {
                    brief = brief.replace("\n", "");
                }

                if (!Util.isEmpty(brief)) {
                    special2_theme_brief_tv.setText("           " + brief);
                } else {
                    special2_theme_brief_rl.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void specialDetailError() {
        xRefreshRecycleView.showFailure();
        // over the list's own, the failure whose retry asks for the topic too
        showLoadingFailureContainer(false, null);
    }

    @Override
    public void specialContentSuccess(List<SpecialContent> list) {
        // A first page replaces everything: both the grouped items and the adapter rows.
        specialMap.clear();
        adapter.clearData();
        resetContentData(list);
    }

    @Override
    public void specialMoreContentSuceess(List<SpecialContent> list) {
        // A further page keeps specialMap and adds to it; the adapter is still cleared because
        // getlist rebuilds every row from the whole map.
        adapter.clearData();
        resetContentData(list);
    }


    @Override
    public void specialContentError() {
        xRefreshRecycleView.showData(true);
    }

    private void resetContentData(List<SpecialContent> list) {
        int size = list.size();
        int length = specialMap.size();
        // Groups items by column name, keeping the order in which each column first appears. A
        // column that is new to this screen and is neither null nor the string "null" also becomes
        // a chip.
        for (int i = 0; i < size; i++) {
            SpecialContent content = list.get(i);
            String key = content.getSpecialContentColumn();
            String keyUrl = content.getSpecial_column_url();
            if (specialMap.containsKey(key)) {
                specialMap.get(key).add(content);
            } else {
                List<SpecialContent> lt = new ArrayList<SpecialContent>();
                lt.add(content);
                specialMap.put(key, lt);
                if (key != null && !TextUtils.equals(key, "null") && !keyList.contains(key)) {
                    SpecialFloatColumnBean floatColumnBean = new SpecialFloatColumnBean();
                    floatColumnBean.setKey(key);
                    floatColumnBean.setSpecial_column_url(keyUrl);
                    gridList.add(floatColumnBean);
                    keyList.add(key);
                }
            }
        }
        // The caller has cleared the adapter, so this appends the full flattened list, not just
        // the new page.
        adapter.appendData((ArrayList) getlist());
        adapter.setKeyList(keyCountlist);
        if (columnShortCut == 1) {
            addColumn(gridList);
        }
        // Paging stays on only for ungrouped content when limitColumnNum is not 2, and only if
        // this page brought 20 or more items: a page of 20 keeps it on, and a page of 19 turns it
        // off. Because gridList is never cleared, one named column turns paging off for the rest
        // of the screen's life.
        if ((limitColumnNum != 2) && (gridList == null || gridList.size() <= 0)) {
            xRefreshRecycleView.setPullLoadEnable(size >= 20);
        } else {
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
        xRefreshRecycleView.showData(true);
    }

    /**
     * 显示专题栏目接口
     */
    @SuppressLint("NewApi")
    public void addColumn(final List<SpecialFloatColumnBean> gridList) {
        // The chips are built from the first non-empty gridList; columns that arrive later add no
        // chips.
        if (isSetGrid) return;
        if (gridList != null && gridList.size() > 0) {
            isSetGrid = true;
            // Builds two copies of the same chip layout. One scrolls with the list as a header;
            // the other floats over the list at child index 1 and starts hidden until the scroll
            // listener shows it.
            columnView = LayoutInflater.from(mContext).inflate(R.layout.specail2_detail_column_title, null);
            flexboxLayout = (FlexboxLayout) columnView.findViewById(R.id.flexbox);
            setColumnData(flexboxLayout, gridList);
            xRefreshRecycleView.setHeaderView(columnView);

            floatView = LayoutInflater.from(mContext).inflate(R.layout.specail2_detail_column_title, null);
            floatFlexboxLayout = (FlexboxLayout) floatView.findViewById(R.id.flexbox);
            setColumnData(floatFlexboxLayout, gridList);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            floatView.setLayoutParams(params);
            Util.setVisibility(floatView, View.GONE);
            mContentView.addView(floatView, 1);

        }
    }


    private void setColumnData(FlexboxLayout flexboxLayout, List<SpecialFloatColumnBean> specialFloatColumnBeans) {
        try {
            // Rebuilds the chips from scratch, one TextView per column, in gridList order.
            if (flexboxLayout.getChildCount() > 0) {
                flexboxLayout.removeAllViews();
            }

            for (int i = 0; i < specialFloatColumnBeans.size(); i++) {
                final int position = i;//取栏目位置，用于跳转点亮定位
                final SpecialFloatColumnBean specialFloatColumnBean = specialFloatColumnBeans.get(i);
                TextView textView = new TextView(mContext);
                textView.setText(specialFloatColumnBean.getKey().toString());
                textView.setTextColor(ColorUtil.getColor("#535353"));
                textView.setTextSize(14);
                textView.setMaxLines(1);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelectPos(position);
                        //区分跳转栏目和跳转锚点  栏目优先跳转，再判断是否跳转锚点，然后判断焦点。
                        if (!TextUtils.isEmpty(specialFloatColumnBean.getSpecial_column_url())) {
                            Go2Util.goTo(mContext, "", specialFloatColumnBean.getSpecial_column_url(), "", null);
                        } else {
                            // The target row is the header index from getComparisonKeyCount plus
                            // the list's header views. The top offset of columnView's height keeps
                            // that row below the floating bar, which uses the same layout.
                            if (columnView != null) {
                                //这位置 锚点应该加载listview的getHeaderViewsCount + 栏目Column位置
                                xRefreshRecycleView.getListView().setSelectionFromTop(getComparisonKeyCount(specialFloatColumnBean.getKey()) + xRefreshRecycleView.getListView().getHeaderViewsCount(), columnView.getHeight());
                            }
                        }

                    }
                });

                textView.setPadding(Util.toDip(6), Util.toDip(6), Util.toDip(6), Util.toDip(6));
                textView.setBackgroundResource(R.drawable.special_grid_bg2);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(Util.toDip(5), 0, Util.toDip(5), Util.toDip(10));
                flexboxLayout.addView(textView, params);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置点击的栏目颜色
     * 注：悬浮栏目和实际栏目都可以点列，所以要各自点亮栏目
     *
     * @param position
     */
    private void setSelectPos(int position) {

        // Both bars hold the chips in the same order, so one position marks the same column in
        // each. addColumn builds both layouts together before any chip can be clicked.
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            View childView = flexboxLayout.getChildAt(i);
            if (childView instanceof TextView) {
                if (i == position) {
                    ((TextView) childView).setTextColor(buttonColor);
                } else {
                    ((TextView) childView).setTextColor(ColorUtil.getColor("#535353"));
                }
            }
        }

        for (int i = 0; i < floatFlexboxLayout.getChildCount(); i++) {
            View childView = floatFlexboxLayout.getChildAt(i);
            if (childView instanceof TextView) {
                if (i == position) {
                    ((TextView) childView).setTextColor(buttonColor);
                } else {
                    ((TextView) childView).setTextColor(ColorUtil.getColor("#535353"));
                }
            }
        }
    }

    private List<SpecialContent> getlist() {
        List<SpecialContent> list = new ArrayList<>();
        keyCountlist.clear();
        headerlessCountMap.clear();
        // Counts items from "null" groups that get no header row, so far in map order.
        int headerless = 0;
        // Worked example, in map order: "A" with 3 items, "null" with 2 items and column_num 2,
        // and "B" with 4 items. The result is headerA, A1–A3, null1, null2, headerB, B1–B4;
        // keyCountlist is [headerA, headerB] with list_num 3 and 4, and headerlessCountMap holds
        // A→0 and B→2.
        for (Map.Entry<String, List<SpecialContent>> entry : specialMap.entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                SpecialContent content = new SpecialContent();
                content.setColumn_name(key);
                content.setCssid("special_header");
                List<SpecialContent> childList = entry.getValue();
                if (childList != null && childList.size() > 0) {
                    SpecialContent special = childList.get(0);
                    // The literal "null" column gets a header only when its column_num is at least
                    // 4 and greater than the number of items held; otherwise its items stand
                    // without a header and are added to headerless.
                    if ("null".equals(key)) {
                        if (ConvertUtils.toInt(special.getColumn_num()) > childList.size()
                                && ConvertUtils.toInt(special.getColumn_num()) >= 4) {
                            content.setColumnId(special.getColumnId());
                            content.setColumn_num(special.getColumn_num());
                            content.setList_num(childList.size());
                            childList.get(childList.size() - 1).setLastItem(true);
                            list.add(content);
                            keyCountlist.add(content);
                        } else {
                            headerless += childList.size();
                        }

                    } else {
                        // Records how many headerless items come before this column's header,
                        // before its own rows are added.
                        headerlessCountMap.put(key, headerless);
                        content.setColumnId(special.getColumnId());
                        content.setColumn_num(special.getColumn_num());
                        content.setList_num(childList.size());
                        childList.get(childList.size() - 1).setLastItem(true);
                        list.add(content);
                        keyCountlist.add(content);
                    }
                }
                list.addAll(entry.getValue());
            } else {
                // Items under a null key are added without a header and are not counted in
                // headerless.
                list.addAll(entry.getValue());
            }
        }
        return list;
    }

    /**
     * 加载slide栏目
     *
     * @param slideLists
     */
    private void createHeaderViews(final List<Summary> slideLists) {

        // Slides replace the cover image. The old slider is removed first because the same view is
        // reused and re-added below, and Android refuses to add a view that still has a parent.
        Util.setVisibility(special2_slide_ll, View.VISIBLE);
        Util.setVisibility(special2_theme_iv, View.GONE);
        special2_slide_ll.removeAllViews();
        int tCount = slideLists.size();


        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tCount; i++) {
            titles.add(slideLists.get(i).getTitle());
        }

        // Created once from module config and kept for later detail loads.
        if (slideImageView == null) {
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
        }

        if (slideImageView != null) {
            // The slider size is screen width by width times cardScale; at 1080 px and 0.563 that
            // is 1080 by 608.
            slideImageView.setAttr(mContext, module_data, (int) (Variable.WIDTH - Variable.DESITY * 0), (int) ((Variable.WIDTH - Variable.DESITY * 0) * cardScale));
            slideImageView.setPageIndicator(0);
            slideImageView.setTitles(titles);
            slideImageView.setHeadItems(slideLists);
            // Images are not loaded here; the slider calls back for each position, and
            // initImageView loads that image and wires its click.
            slideImageView.setImages(tCount, new LoadImageCallback() {
                @Override
                public void loadImage(int pos, SliderImageViewItem slideItem) {
                    initImageView(slideLists, pos, slideItem);
                }
            });
            slideImageView.show(mContext);

            special2_slide_ll.addView(slideImageView);
        }
    }


    private void initImageView(final List<Summary> childs_data, final int pos, SliderImageViewItem slideItem) {
        final Summary summary = childs_data.get(pos);
        ImageView imageView = slideItem.getImageView();

        // Requests the image at the slider's display size.
        String url = Util.getImageUrlByWidthHeight(summary.getContent(),
                Variable.WIDTH, (int) ((Variable.WIDTH - 0 * Variable.DESITY) * cardScale));
        ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
        // A tap opens the summary's module with its id and title, or its outLink.
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (summary != null) {
                    Map<String, String> args = new HashMap<>();
                    args.put("id", summary.getId());
                    args.put("title", summary.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(summary.getModuleId(), "", args), summary.getOutLink(), "", null);
                }
            }
        });
    }


    //获取点击跳转的锚点
    private int getComparisonKeyCount(String key) {
        int num = 0;
        int keyPosition = 0;
        // Finds the key's index among the header rows, then adds each earlier group's size plus
        // one for that group's header row. With the getlist example, "B" is at index 1, giving 3 +
        // 1 = 4; adding its headerless count of 2 gives 6, which is headerB's index in the
        // flattened list.
        if (keyCountlist != null && keyCountlist.size() > 0) {
            for (int i = 0; i < keyCountlist.size(); i++) {
                SpecialContent bean = keyCountlist.get(i);
                if (!TextUtils.isEmpty(key) && TextUtils.equals(key, bean.getColumn_name())) {
                    keyPosition = i;
                }
            }
            // A key that is missing and a key that matches the first group both leave keyPosition
            // at 0. Both add no group counts here.
            if (keyPosition != 0) {
                for (int j = keyPosition; j > 0; j--) {
                    num += keyCountlist.get(j - 1).getList_num() + 1;
                }
            }
        }
        // Items from headerless groups before the column are not covered by keyCountlist, so their
        // count comes from headerlessCountMap; a key with no entry adds nothing.
        Integer headerlessCount = headerlessCountMap.get(key);
        if (headerlessCount != null) {
            num += headerlessCount;
        }
        return num;
    }

}
