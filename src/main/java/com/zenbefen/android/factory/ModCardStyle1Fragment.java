/*
 * Shows a configurable list of content cards for one module and keeps it refreshed. onStart
 * schedules onLoadMore, which first shows cards cached in the local database, then requests the
 * card API, saves the response, parses it into CardBean cards and flattens them into CardItemBean
 * rows for CardListTypeTwoAdapter. Those rows include headers, items, footers, and help, subscribe
 * and ad rows. Every parsed card is also kept in changeAllList. A "change" event fetches the next
 * batch for one card, swaps that card in place and rebuilds all rows, and changNum remembers where
 * each card's next batch starts. In immersive mode the list scroll position fades the action bar
 * and is forwarded to the column scroll listener.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcard.R;
import com.zenbefen.android.factory.util.CardJosnUtil;
import com.zenbefen.android.factory.util.CardSpecialUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.card.CardHelpView;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements DataLoadListener so ListViewLayout can call onLoadMore. The same method is also
 * called from onStart and from the refresh event.
 */
public class ModCardStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    private ListViewLayout listViewLayout;
    private CardListTypeTwoAdapter cardAdapter;
    /**
     * Stays false until the first network response has been handled in the success callback's
     * finally block. While it is false, each onStart schedules another refresh.
     */
    private boolean dataIsInView = false;
    /**
     * Read from attrs/showBackTop. onScroll toggles scrollToTopBtn only when this is true.
     */
    private boolean showBackTop = false;
    private ImageView scrollToTopBtn;
    private RelativeLayout locationLayout;
    private String moreLink;
    private String cardListMoreString;
    private String subscribeLine;
    private CardHelpView cardHelpView;
    /**
     * Index in the parsed card list before which a "helpdata" row is inserted. It is reset on
     * every parse, so a response without seekhelp drops the help row.
     */
    private int helpPosition = -1;//求助数据的位置
    private String helpTitle = "";
    private ArrayList<CardHelpListDetailBean> helpList;
    private int card_item_topline_color;
    private int card_item_baseline_color;
    /**
     * Bottom menu height in dp, left at 0 for "more" modules. It offsets the list and both
     * floating buttons.
     */
    private int menuHight = 0;
    private String statiticsPreAction_tab;//tab统计id
    private String statiticsPreAction_column;//栏目统计id
    private int maincolor;
    private CompSubscirbeBase compSubscirbeBase;
    /**
     * Snapshot of the card ads in Variable.YD_AD_BEAN, taken on each parse. Entries 0 to 2 are
     * appended to cards 1 to 3.
     */
    private ArrayList<YoudaoAdBean.YouDaoeChildAdBean> cardAd;
    /**
     * Placeholder card created when the CDSP ad request succeeds. Only parses that run after that
     * callback insert it.
     */
    private CardBean adcdspBean;

    /**
     * Maps a card id to the offset where its next change batch starts. It is cleared on every
     * successful refresh.
     */
    private Map<String, Integer> changNum = new HashMap<>();
    /**
     * Accumulates every card parsed since the last refresh, whether it came from cache, a refresh
     * or a load-more. A change event rebuilds the whole adapter from this list.
     */
    private ArrayList<CardBean> changeAllList = new ArrayList<>();

    private boolean card_actionbar_type_channel7;//开启顶部沉浸式导航
    private String card_actionbar_search_link;  //右侧进入搜索的链接
    private float currentAlpha;                 //标题栏的透明度，用于页面滚动时，标题栏的渐现和渐隐

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // The flag defaults to "0", which converts to false.
        card_actionbar_type_channel7 = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/card_actionbar_type_channel7", "0"), false);
        card_actionbar_search_link = ConfigureUtils.getMultiValue(module_data, "attrs/card_actionbar_search_link", "search");
    }

    @Override
    protected boolean isBelowActionBar() {//沉浸式导航且有滚动监听时，内容不在标题栏下方
        return !card_actionbar_type_channel7 || columnScrollChangedListener == null;
    }

    /**
     * When empty, no floating button is added. The two "goSign" values trigger a check-in instead
     * of a navigation.
     */
    private String suspensionButtonOutLink;

    @SuppressLint("InflateParams")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent, hence the InflateParams suppression. The list and the buttons
        // are added to this RelativeLayout by hand below.
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.cardlayout_main, null);

        card_item_topline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_topline_color", "#eeeeee");
        card_item_baseline_color = ConfigureUtils.getMultiColor(module_data, "attrs/card_item_baseline_color", "#eeeeee");
        cardListMoreString = ConfigureUtils.getMultiValue(module_data, "attrs/cardListMoreString", "更多精彩");

        // Taken from the global config map rather than module_data. It fills the floating button's
        // circle in creatShapePress.
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");

        mCanL2R = false;

        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");

        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");

        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        // initBaseViews binds the base-class views from this layout, so it must run before
        // mRequestLayout and mLoadingFailureLayout are hidden on the next lines.
        initBaseViews(mContentView);
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Modules that are not "more" modules reserve room for the bottom menu. menuActualHeight
        // is preferred, then menuHeight, then 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        // The footer is added while listViewLayout exists but before setAdapter, the order that
        // older ListView versions require for footers.
        addFooterView(inflater);
        // Must run before the adapter is built, because statiticsPreAction_column is passed to
        // setParams right after.
        initParams();
        cardAdapter = new CardListTypeTwoAdapter(mContext, module_data);
        cardAdapter.setParams(statiticsPreAction_column);
        listViewLayout.setAdapter(cardAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-up loading is off, so rows arrive only through refreshes: onStart, pull-down and
        // the refresh event.
        listViewLayout.getListView().setPullLoadEnable(false);
        listViewLayout.getListView().setDividerHeight(0);
        mContentView.addView(listViewLayout);

        // The floating button appears only when a link is configured and the app is not in
        // multi-app mode.
        if (!TextUtils.isEmpty(suspensionButtonOutLink) && !ConfigureUtils.isMultiAppModle()) {
            addLocationbtn(mContentView);
        }

        // Starts hidden. onScroll shows it once the first visible row is past position 0, but only
        // when showBackTop is set.
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.
                LayoutParams(Util.dip2px(40), Util.dip2px(40));
        lp.rightMargin = Util.dip2px(15);
        // 40 dp square, 15 dp from the right edge and menuHight + 30 dp from the bottom, so it
        // stays above the menu.
        lp.bottomMargin = Util.dip2px(menuHight + 30);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.card_back_top);
        mContentView.addView(scrollToTopBtn, lp);
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
        setListener();

        return mContentView;
    }


    @Override
    protected void initActionBar() {
        // hide_actionBar is cleared before super.initActionBar() runs, so the bar stays visible
        // for the immersive layout.
        if (card_actionbar_type_channel7 && columnScrollChangedListener != null){
            hide_actionBar = false;
        }
        super.initActionBar();
        setActionBarStatus();
    }

    private void setActionBarStatus(){
        // Only in immersive mode with a scroll listener: the bar becomes a transparent, untitled
        // strip holding a user icon and a search icon.
        if (card_actionbar_type_channel7 && columnScrollChangedListener != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.removeAllLeftView();
            actionBar.setTitle("");
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.setDividerColor(Color.TRANSPARENT);
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setPadding(0, 0, Util.dip2px(4), 0);
            // 45 * 2 + 3 = 93 dp wide, room for two 45 dp icons, and 45 dp tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(45 * 2 + 3), Util.dip2px(45));
            linearLayout.setLayoutParams(layoutParams);
            ImageView imageView0 = new ImageView(mContext);
            imageView0.setImageResource(R.drawable.card_user_logo_icon);
            imageView0.setPadding(Util.dip2px(15), Util.dip2px(13), Util.dip2px(9), Util.dip2px(13));
            ImageView imageView1 = new ImageView(mContext);
            imageView1.setImageResource(R.drawable.card_search_logo_icon);
            imageView1.setPadding(Util.dip2px(9), Util.dip2px(13), Util.dip2px(15), Util.dip2px(13));
            linearLayout.addView(imageView0);
            linearLayout.addView(imageView1);

            // The params are read after addView, so they are the LinearLayout params the container
            // created. Before addView getLayoutParams would return null. Each icon is then sized
            // to 45 dp square.
            ViewGroup.LayoutParams layoutParams0 = imageView0.getLayoutParams();
            layoutParams0.width = Util.dip2px(45);
            layoutParams0.height = Util.dip2px(45);
            imageView0.setLayoutParams(layoutParams0);

            ViewGroup.LayoutParams layoutParams1 = imageView1.getLayoutParams();
            layoutParams1.width = Util.dip2px(45);
            layoutParams1.height = Util.dip2px(45);

            actionBar.addMenu(8481, linearLayout,false);
            imageView0.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // An empty sign falls back to the literal "sign".
                    Go2Util.goUserCenterActivity(mContext, TextUtils.isEmpty(sign) ? "sign" : sign);
                }
            });
            imageView1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The link comes from attrs/card_actionbar_search_link and defaults to
                    // "search".
                    Go2Util.goTo(mContext, "", card_actionbar_search_link, "", null);
                }
            });
        }
    }

    /**
     * Builds a 40 dp button at the bottom right, 20 dp above the menu, with a centred 30 dp icon.
     * creatShapePress needs locationLayout assigned first, because it paints that layout's
     * background.
     */
    private void addLocationbtn(RelativeLayout mContentView) {

        locationLayout = new RelativeLayout(mContext);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = Util.dip2px(15);
        lp.bottomMargin = Util.dip2px(menuHight + 20);

        android.widget.RelativeLayout.LayoutParams lp1 = new android.widget.RelativeLayout.LayoutParams(Util.dip2px(30), Util.dip2px(30));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView locationbtn = new ImageView(mContext);
        locationbtn.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext, locationbtn, R.drawable.card_icon_location);
        locationLayout.addView(locationbtn);
        creatShapePress();
        mContentView.addView(locationLayout, lp);

        locationLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Both literal values start a check-in through ConfigureUtils.checkInBase. Any
                // other value is opened as a link.
                if ("goToLogin/goSign".equals(suspensionButtonOutLink) ||
                        "goSign".equals(suspensionButtonOutLink)) {
                    ConfigureUtils.checkInBase(mContext, sign);
                } else {
                    Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
                }
            }

        });
    }

    private void creatShapePress() {
        // An oval filled with maincolor, with a 1 px stroke in the same colour.
        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        gd.setColor(maincolor);
        gd.setStroke(1, maincolor);
        locationLayout.setBackgroundDrawable(gd);
    }

    /**
     * Both statistics ids stay null when the fragment has no arguments.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            statiticsPreAction_tab = bundle.getString("Statitics_TAB_Action");
            statiticsPreAction_column = bundle.getString("Statitics_Column_Action");
        }
    }

    private void setListener() {

        listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // State of this listener only: the current first visible position, recorded row
            // geometry and the last estimated scroll offset.
            int mCurrentfirstVisibleItem = 0;
            // Maps a list position to the height and top of that row the last time it was the
            // first visible row. getScrollY sums these to estimate scroll distance.
            private SparseArray recordSp = new SparseArray(0);
            private int oldY = 0;

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (showBackTop) {
                    // Position 0 visible hides the back-to-top button, and any later first
                    // position shows it.
                    if (firstVisibleItem == 0) {
                        scrollToTopBtn.setVisibility(View.GONE);
                    } else {
                        scrollToTopBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (card_actionbar_type_channel7) {//滑动时
                    // Records the first visible row's height and top under its position, then
                    // turns the change in estimated scroll into a dy for the column listener.
                    mCurrentfirstVisibleItem = firstVisibleItem;
                    View firstView = view.getChildAt(0);
                    if (null != firstView) {
                        ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                        if (null == itemRecord) {
                            itemRecord = new ItemRecod();
                        }
                        itemRecord.height = firstView.getHeight();
                        itemRecord.top = firstView.getTop();
                        recordSp.append(firstVisibleItem, itemRecord);
                        int newY = getScrollY();
                        if (columnScrollChangedListener != null) {
                            columnScrollChangedListener.setDy(newY - oldY);
                        }
                        oldY = newY;
                        // Fades the bar over the first toDip(50) of scroll. For example, newY = 0
                        // gives alpha 1, and newY equal to half of toDip(50) gives 0.5. At or
                        // beyond toDip(60) alpha is 0, and values above 1 (top pulled down past 0)
                        // are clamped to 1.
                        if (newY < Util.toDip(60)) {
                            currentAlpha = 1 - (newY * 1f) / Util.toDip(50);
                            actionBar.setAlpha(currentAlpha > 1 ? 1 : currentAlpha);
                        } else {
                            currentAlpha = 0;
                            actionBar.setAlpha(currentAlpha);
                        }
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll state change re-evaluates which sliders run, keeping only those
                // near the visible range animated.
                setSlideImageAnim(false);
            }

            /**
             * 获取滑动的距离
             *
             * @return 滑动的距离
             */
            private int getScrollY() {
                // Sums the recorded heights of all rows above the first visible one, then
                // subtracts that row's top. For example, rows 0 and 1 at 300 and 200 px, with row
                // 2 first visible at top -50, give 500 + 50 = 550. Rows never recorded count as 0.
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });

        scrollToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to position 0.
                setListViewPos(0);
            }
        });
    }

    /**
     * 设置list位置
     *
     * @param pos
     */
    private void setListViewPos(int pos) {
        // FROYO is API level 8. From there on the list scrolls smoothly, and older versions jump.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listViewLayout.getListView().smoothScrollToPosition(pos);// 平滑方式
        } else {
            listViewLayout.getListView().setSelection(pos);// 瞬间直接滑到最上面
        }
    }

    /**
     * 设置循环图动画
     *
     * @param isStop
     */
    private void setSlideImageAnim(boolean isStop) {
        // With isStop set, every slider stops. Otherwise slider index i runs only if it lies
        // between the first visible position - 1 and the last visible position + 1. For example,
        // visible positions 3 to 6 start indices 2 to 7 and stop the rest.
        if (cardAdapter != null && cardAdapter.getSlideImageViews().size() > 0) {
            SliderImageViewBase itemview;
            for (int i = 0, j = cardAdapter.getSlideImageViews().size(); i < j; i++) {
                itemview = (SliderImageViewBase) cardAdapter.getSlideImageViews().get(i);
                if (null != itemview) {
                    if (isStop) {
                        itemview.setPageStop();
                    } else {
                        if (i >= listViewLayout.getListView().getFirstVisiblePosition() - 1 && i <= listViewLayout.getListView().getLastVisiblePosition() + 1) {
                            itemview.setPageStart(mContext);
                        } else {
                            itemview.setPageStop();
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加更多视图
     */
    @SuppressLint("InflateParams")
    private void addFooterView(LayoutInflater inflater) {
        // The default is the string "null", which means no footer. moreView then stays null and
        // setMoreView does nothing.
        moreLink = ConfigureUtils.getMultiValue(module_data, "attrs/moreLink", "null");
        if (!"null".equals(moreLink)) {
            moreView = (RelativeLayout) inflater.inflate(R.layout.home_cardnew_more, null);
            View mCardTopLine = moreView.findViewById(R.id.card_item_topline);
            View mCardBaseLine = moreView.findViewById(R.id.card_item_baseline);
            TextView mCardTabText = (TextView) moreView.findViewById(R.id.home_card_footer_lab_text);
            mCardTabText.setText(cardListMoreString);
            mCardTopLine.setBackgroundColor(card_item_topline_color);
            mCardBaseLine.setBackgroundColor(card_item_baseline_color);

            listViewLayout.getListView().addFooterView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 模板页面配置更多链接， 走更多链接，没有配置走首页
                    if (!TextUtils.isEmpty(moreLink)) {
                        Go2Util.goTo(mContext, "", moreLink, "", null);
                    } else {
                        // 触发事件HomeEvent返回首页
                        ((HomeEvent) getActivity()).toHome();
                    }
                }
            });
        }
    }

    /**
     * 返回栏目内的订阅模块
     *
     * @return
     */
    public CompSubscirbeBase getComSubscribeView() {
        // subscribeLine must parse as an int. Otherwise the subscription block is dropped, the
        // cached instance is cleared and null is returned.
        try {
            Integer.parseInt(subscribeLine);
        } catch (Exception e) {
            compSubscirbeBase = null;
            return null;
        }
        // The first call builds and configures the block through CompUtil. Later calls refresh the
        // existing instance instead of rebuilding it.
        if (compSubscirbeBase == null) {
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                // Joins the tab and column statistics ids with "_". Missing ids appear as the
                // string "null" through Java string concatenation.
                compSubscirbeBase.setParams(statiticsPreAction_tab + "_" + statiticsPreAction_column);
                compSubscirbeBase.setModule_data(module_data);
            }
        }else{
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until the first response has been shown, every onStart schedules a refresh 100 ms later
        // on the handler.
        if (!dataIsInView) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts sliders near the visible range and registers for events. onDestroy unregisters.
        setSlideImageAnim(false);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops every slider while the fragment is not visible.
        setSlideImageAnim(true);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // The same URL is the database cache key used below and in Util.save.
        final String url = ConfigureUtils.getUrl(api_data, "card") + "&app_type=android&" + mxu_param;
        if (isRefresh) {
            // A refresh re-attaches the subscribe block, which may be null, and asks for a CDSP
            // ad. The ad callback only sets adcdspBean, so the ad card shows up only in parses
            // that run after it.
            cardAdapter.setCompSubscirbeBase(getComSubscribeView());
            CardSpecialUtil.requestCDSPData(mContext, 0, 0, Variable.ADCDSP_CARD_POSTID, new CardSpecialUtil.AdCardCDSPResponseListener() {
                @Override
                public void successAD(View view) {
                    adcdspBean = new CardBean();
                    adcdspBean.setCDSPAd(true);
                }

                @Override
                public void click(String url) {

                }
            });
        }
        // Cached rows are used only for a refresh into an empty adapter, so they never replace
        // rows already shown. Parsing them also fills changeAllList, which a valid refresh
        // response clears.
        if (isRefresh && cardAdapter.getCount() == 0) {
            // 读取数据库中缓存的数据
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (null != bean) {
                cardAdapter.clearData();
                ArrayList<CardItemBean> cardItems = getCardListViewData(bean.getData());
                if (cardItems != null && cardItems.size() > 0) {
                    cardAdapter.appendData(cardItems);
                    listViewLayout.getListView().setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                }
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response on refresh only clears changeAllList. The finally block
                    // still marks data as shown and ends the loading state.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            changeAllList.clear();
                        }
                        return;
                    }
                    // On refresh the raw response is stored under the URL and the change state is
                    // reset before parsing, so changeAllList then holds only this response's
                    // cards.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                        changeAllList.clear();
                        changNum.clear();
                    }
                    ArrayList<CardItemBean> cardItems = getCardListViewData(response);
                    // An empty result on refresh keeps the current rows, cached ones included. On
                    // load-more it shows the "no more data" toast.
                    if (cardItems != null && cardItems.size() != 0) {
                        if (isRefresh) {
                            cardAdapter.clearData();
                        }
                        cardAdapter.appendData(cardItems);
                        // The last row's dingbian setting decides the footer padding.
                        setMoreView(cardItems.get(cardItems.size() - 1));
                    } else {
                        if (!isRefresh) {//加载更多时
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    }
                    listViewLayout.getListView().setRefreshTime("" + System.currentTimeMillis());
                } catch (Exception exception) {
                    LogUtil.e(exception.getMessage());
                } finally {
                    // Runs on success, on invalid data and on exceptions alike, so the first
                    // handled response always stops the onStart retries.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A network error leaves dataIsInView false, so the next onStart tries again.
                ValidateHelper.showFailureError(mActivity, error);
                listViewLayout.showData(true);
            }
        });
    }

    /**
     * Parses a response into cards and adds them to changeAllList. It then reads the seekhelp
     * block, appends Youdao ad rows, inserts the CDSP card and flattens everything with the
     * ArrayList overload. A parse failure returns null.
     */
    private ArrayList<CardItemBean> getCardListViewData(String response) {
        List<CardBean> cardlist = null;
        try {
            cardlist = CardJosnUtil.parseCard(fdb, response);
            changeAllList.addAll((ArrayList) cardlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cardlist == null) {
            return null;
        }
        // Help state is reset before reading, so a response without seekhelp removes the help row.
        helpPosition = -1;
        helpTitle = "";
        try {
            // seekhelp is read only from JSON object responses. Any parse error is ignored and
            // keeps whatever help values were set before the failure.
            if (response.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("seekhelp")) {
                    JSONObject helpObject = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "seekhelp"));
                    if (helpObject.has("position")) {
                        helpPosition = helpObject.getInt("position");
                    }
                    if (helpObject.has("title")) {
                        helpTitle = JsonUtil.parseJsonBykey(helpObject, "title");
                    }
                    helpList = CardJosnUtil.getHelpListWithAnswer(JsonUtil.parseJsonBykey(helpObject, "list"));
                    // The help view is created once, registered with the adapter and then only
                    // updated by later parses that have a non-negative position.
                    if (helpPosition >= 0) {
                        if (cardHelpView == null) {
                            cardHelpView = new CardHelpView(mContext, module_data, helpTitle, helpList);
                            cardAdapter.setCardHelpView(cardHelpView);
                        } else {
                            cardHelpView.updateData(helpTitle, helpList);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Ad entry k - 1 is appended to the end of card k's items, for k from 1 to 3, when that
        // entry has a non-empty ad id. For example, 2 ads and 5 cards give cards 1 and 2 one ad
        // row each.
        cardAd = Variable.YD_AD_BEAN != null ? Variable.YD_AD_BEAN.getCard() : null;

        if (cardAd != null) {
            for (int i = 0, j = cardlist.size(); i < j; i++) {
                if (i == 1 && cardAd.size() >= 1 && !TextUtils.isEmpty(cardAd.get(0).getAd_id())) {
                    CardItemBean youdaoadbean = new CardItemBean();
                    youdaoadbean.setAD(true);
                    youdaoadbean.setAd_id(cardAd.get(0).getAd_id());
                    youdaoadbean.setYoudao_ad_id(cardAd.get(0).getAd_id());
                    youdaoadbean.setCssid(cardAd.get(0).getCssid());
                    cardlist.get(i).getCardItems().add(youdaoadbean);
                }
                if (i == 2 && cardAd.size() >= 2 && !TextUtils.isEmpty(cardAd.get(1).getAd_id())) {
                    CardItemBean youdaoadbean = new CardItemBean();
                    youdaoadbean.setAD(true);
                    youdaoadbean.setAd_id(cardAd.get(1).getAd_id());
                    youdaoadbean.setYoudao_ad_id(cardAd.get(1).getAd_id());
                    youdaoadbean.setCssid(cardAd.get(1).getCssid());
                    cardlist.get(i).getCardItems().add(youdaoadbean);
                }
                if (i == 3 && cardAd.size() >= 3 && !TextUtils.isEmpty(cardAd.get(2).getAd_id())) {
                    CardItemBean youdaoadbean = new CardItemBean();
                    youdaoadbean.setAD(true);
                    youdaoadbean.setAd_id(cardAd.get(2).getAd_id());
                    youdaoadbean.setYoudao_ad_id(cardAd.get(2).getAd_id());
                    youdaoadbean.setCssid(cardAd.get(2).getCssid());
                    cardlist.get(i).getCardItems().add(youdaoadbean);
                }
            }
        }
        // The CDSP card is inserted at index ADCDSP_CARD_LIST_POSITION only when changeAllList
        // already holds at least that many cards. Because it is added after addAll, it is not part
        // of changeAllList.
        if (adcdspBean != null && changeAllList.size() >= Variable.ADCDSP_CARD_LIST_POSITION) {
            cardlist.add(Variable.ADCDSP_CARD_LIST_POSITION, adcdspBean);
        }

        // The cast selects the ArrayList overload that flattens the cards into rows.
        return getCardListViewData((ArrayList) cardlist);
    }

    private RelativeLayout moreView;

    /**
     * Left and right padding is 0 when the last row's dingbian_outer_show is "1", and toDip(15)
     * otherwise. Bottom padding comes from attrs/card_horizontal_space, default 15.
     */
    private void setMoreView(CardItemBean cBean) {
        if (moreView != null) {
            boolean isDingbian = "1".equals(cBean.getDingbian_outer_show());
            int lrSpace = isDingbian ? 0 : Util.toDip(15);
            moreView.setPadding(lrSpace, 0, lrSpace, Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15)));
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // The refresh broadcast reloads this list whatever the event's sign.
        if (event != null && TextUtils.equals(event.action, "ACTION_REFRESH_MODULE_LIST")) {
            onLoadMore(listViewLayout, true);
        }
        // All other handling applies only to events carrying this module's sign. The base class
        // sees them first.
        if (event != null && TextUtils.equals(sign, event.sign)) {
            super.onEventMainThread(event);
            if (TextUtils.equals(event.action, "CustomAdBean")) {
                CustomAdBean bean = (CustomAdBean) event.object;
                if (bean != null) {
                    LogUtil.d(bean.getAd_id());
                    // Records the reported ad bean in the adapter's map under its ad id.
                    cardAdapter.getAdReportedMap().put(bean.getAd_id(), bean);
                }
            }

            // A change event needs parsed cards. Its object is the footer row, whose fid is the
            // card id.
            if (EventUtil.isEvent(event, sign, "change") && changeAllList != null && changeAllList.size() != 0) {
                CardItemBean bean = (CardItemBean) event.object;
                String cardId = "";
                if (bean != null) {
                    cardId = bean.getFid();
                }

                int offset = 0;
                int count = 0;
                try {
                    // A stored offset is the end of the previous batch for this card. Without one,
                    // or when it is 0, the first batch starts after the display_num items already
                    // shown.
                    if (changNum != null && changNum.get(cardId) != null && changNum.get(cardId) != 0) {
                        offset = changNum.get(cardId);
                    } else {
                        offset = getChangeDataNum3(bean)[0];
                    }
                    // The count is always display_num. For example, display_num "3" gives a first
                    // request with offset 3 and count 3. addChangeCard then stores 6, so the next
                    // request uses offset 6.
                    count = getChangeDataNum3(bean)[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If reading the numbers threw, offset and count stay 0 and are sent as is.
                getChangeDataList(offset, count, cardId);
            }


        }
    }

    /**
     * Returns the index of the first card in changeAllList with the given id, or -1 when none
     * matches or the list is empty.
     */
    private int getNowChangePos(String id) {
        if (changeAllList != null && changeAllList.size() > 0) {
            for (int i = 0; i < changeAllList.size(); i++) {
                if (TextUtils.equals(id, changeAllList.get(i).getCardId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 替换列表中正在换一换数据
     *
     * @param offset
     * @param count
     * @param id
     * @param bean
     */
    private void addChangeCard(int offset, int count, String id, CardBean bean) {
        // Replaces the matching card with the fetched batch and rebuilds every row from
        // changeAllList, using the current help and subscribe settings. It then stores offset +
        // count as that card's next offset. Unknown ids change nothing.
        final int position = getNowChangePos(id);
        if (position != -1 && changeAllList != null && changeAllList.size() > 0 && changeAllList.size() >= position) {
            changeAllList.remove(position);
            changeAllList.add(position, bean);
            cardAdapter.clearData();
            cardAdapter.appendData(getCardListViewData(changeAllList));
            changNum.put(id, offset + count);
        }
    }

    /**
     * 获取换一换数据分轮的offset和count
     *
     * @return int 数组 [0]: offset;[1]： count;
     */
    private int[] getChangeDataNum3(CardItemBean itembean) {
        // display_num is taken from the row when it is non-empty and not "0", and is 4 otherwise.
        // Both values are the same number, and a null bean gives 0 for both.
        int[] changeNum = new int[2];
        int display_num = 0;
        if (itembean != null) {
            if (!TextUtils.isEmpty(itembean.getDisplay_num()) && !TextUtils.equals("0", itembean.getDisplay_num())) {
                display_num = ConvertUtils.toInt(itembean.getDisplay_num());
            } else {
                display_num = 4;
            }
        }
        changeNum[0] = display_num;
        changeNum[1] = display_num;
        return changeNum;
    }

    /**
     * 获取换一换分轮数据请求
     *
     * @param card_id
     */
    private void getChangeDataList(final int offset, final int count, final String card_id) {
        // No error listener is passed, so a failed request changes nothing.
        final String url = ConfigureUtils.getUrl(api_data, "specifiled_card") + "&card_id=" + card_id + "&offset=" + offset + "&count=" + count;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    try {
                        // Only the first card of the response replaces the current one.
                        List<CardBean> cardlist = CardJosnUtil.parseCard(fdb, response);
                        if (cardlist != null && cardlist.size() > 0) {
                            addChangeCard(offset, count, card_id, cardlist.get(0));
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }, null);
    }

    /**
     * Flattens cards into adapter rows. Each card can contribute a help row and a subscribe row
     * before it, then a header, its items, a more/change footer and a CDSP row. Help and subscribe
     * positions past the last card are appended at the end.
     */
    private ArrayList<CardItemBean> getCardListViewData(ArrayList<CardBean> cardlist) {
        if (cardlist == null) {
            return null;
        }
        ArrayList<CardItemBean> itemlist = new ArrayList<>();
        boolean isFirstItem;
        boolean isFirstSlider = true;
        CardItemBean itembean;
        int display_num = 0;
        for (int i = 0, j = cardlist.size(); i < j; i++) {
            // The help row goes directly before card helpPosition.
            if (helpPosition >= 0 && i == helpPosition) {
                CardItemBean cardItemBean = new CardItemBean();
                cardItemBean.setCardId("helpdata");
                itemlist.add(cardItemBean);
            }
            // compSubscirbeBase is non-null only after getComSubscribeView has parsed
            // subscribeLine as an int.
            if (compSubscirbeBase != null && i == Integer.parseInt(subscribeLine)) {
                CardItemBean cardItemBean = new CardItemBean();
                cardItemBean.setCardId("subscribedata");
                itemlist.add(cardItemBean);
            }
            isFirstItem = true;
            CardBean bean = cardlist.get(i);
            // display_num is set only for cards with change enabled, and only such cards read it
            // below.
            if (ConvertUtils.toBoolean(bean.getShowChange()) && !TextUtils.isEmpty(bean.getChange_type())) {
                if (!TextUtils.isEmpty(bean.getDisplay_num()) && !TextUtils.equals("0", bean.getDisplay_num())) {
                    display_num = ConvertUtils.toInt(bean.getDisplay_num());
                } else {
                    display_num = 4;
                }
            }

            // The header row copies the title, more and change settings. It becomes the card's
            // first row, so later item rows are not marked first.
            if (ConvertUtils.toBoolean(bean.getIs_title())) {
                CardItemBean headerbean = new CardItemBean();
                headerbean.setTitle(bean.getTitle());
                headerbean.setIs_front_title(bean.getIs_front_title());
                headerbean.setFront_color(bean.getFront_color());
                headerbean.setIs_title(bean.getIs_title());
                headerbean.setMore_link(bean.getMore_link());
                headerbean.setShowMore(bean.getShowMore());
                headerbean.setTitle_icon(bean.getTitle_icon());
                if (isFirstItem) {
                    headerbean.setFirstItem(isFirstItem);
                    isFirstItem = false;
                }
                headerbean.setDingbian_inner_show(bean.getDingbian_inner_show());
                headerbean.setDingbian_outer_show(bean.getDingbian_outer_show());
                headerbean.setFid(bean.getCardId());
                headerbean.setShowChange(bean.getShowChange());
                headerbean.setChange_type(bean.getChange_type());
                headerbean.setDisplay_num(bean.getDisplay_num());
                itemlist.add(headerbean);
            }
            if (bean.getCardItems() != null && bean.getCardItems().size() > 0) {
                int n;
                // Change type "1" shows at most display_num items; for example, 6 items with
                // display_num 4 give 4 rows. Any other change type, or no change, keeps every
                // item.
                if (!TextUtils.isEmpty(bean.getChange_type()) && ConvertUtils.toBoolean(bean.getShowChange())) {
                    if (TextUtils.equals("1", bean.getChange_type())) {
                        if (display_num > bean.getCardItems().size()) {
                            n = bean.getCardItems().size();
                        } else {
                            n = display_num;
                        }
                    } else {
                        n = bean.getCardItems().size();
                    }
                } else {
                    n = bean.getCardItems().size();
                }
                for (int k = 0; k < n; k++) {
                    if (bean.getCardItems().size() > k) {
                        itembean = bean.getCardItems().get(k);
                        itembean.setFid(bean.getCardId());
                        itembean.setDingbian_inner_show(bean.getDingbian_inner_show());
                        itembean.setDingbian_outer_show(bean.getDingbian_outer_show());
                        // For change type "0" every item is kept, but each item's child list is
                        // cut to its first display_num entries. For example, 7 children with
                        // display_num 4 keep 4.
                        if (ConvertUtils.toBoolean(bean.getShowChange()) && itembean.getChilds_data() != null && itembean.getChilds_data().size() > 0 && !TextUtils.isEmpty(bean.getChange_type()) && TextUtils.equals("0", bean.getChange_type())) {
                            List childsList = new ArrayList();
                            childsList.addAll(itembean.getChilds_data());
                            itembean.getChilds_data().clear();
                            int z;
                            if (display_num > childsList.size()) {
                                z = childsList.size();
                            } else {
                                z = display_num;
                            }
                            List temList = new ArrayList();
                            for (int t = 0; t < z; t++) {
                                temList.add(childsList.get(t));
                            }
                            itembean.setChilds_data(temList);
                        }
                        if (isFirstItem) {
                            itembean.setFirstItem(isFirstItem);
                            isFirstItem = false;
                        }

                        // Without more or change, only the card's last item row is marked last.
                        if (ConvertUtils.toBoolean(bean.getShowMore()) || ConvertUtils.toBoolean(bean.getShowChange())) {//有更多或换一换时，去掉每个card的最后一个分割线
                            itembean.setLastItem(false);
                        } else {
                            itembean.setLastItem(k == n - 1);
                        }
                        // A missing style id defaults to "6" for ads, "4" for module "tuji" and
                        // "2" for everything else.
                        if (TextUtils.isEmpty(itembean.getCssid())) {
                            if (itembean.isAD()) {
                                itembean.setCssid("6");
                            } else if (TextUtils.equals(itembean.getModule_id(), "tuji")) {
                                itembean.setCssid("4");
                            } else {
                                itembean.setCssid("2");
                            }
                        }
                        // Only the first row with style "17" in the whole list is marked as the
                        // first slider.
                        if (TextUtils.equals("17", itembean.getCssid())) {
                            itembean.setFirstSlider(isFirstSlider);
                            isFirstSlider = false;
                        }
                        itemlist.add(itembean);
                    }
                }
            }
            // The footer carries the card id and change settings. A change click passes this row
            // back, and getChangeDataNum3 reads its display_num.
            if (ConvertUtils.toBoolean(bean.getShowMore()) || ConvertUtils.toBoolean(bean.getShowChange())) {//加更多，换一换
                CardItemBean bootoombean = new CardItemBean();
                bootoombean.setFid(bean.getCardId());
                bootoombean.setShowChange(bean.getShowChange());
                bootoombean.setShowMore(bean.getShowMore());
                bootoombean.setMoreText(bean.getMoreText());
                bootoombean.setMore_link(bean.getMore_link());
                bootoombean.setChange_type(bean.getChange_type());
                bootoombean.setDisplay_num(bean.getDisplay_num());
                bootoombean.setLastItem(true);
                itemlist.add(bootoombean);
            }
            // A CDSP ad card adds one row with style "41" after its own rows.
            if (bean.isCDSPAd()) {
                CardItemBean adbean = new CardItemBean();
                adbean.setCssid("41");
                itemlist.add(adbean);
            }
        }

        // Positions at or past the end go after the last card. For example, 3 cards with
        // helpPosition 5 put the help row last.
        if (helpPosition >= 0 && cardlist.size() <= helpPosition) {
            CardItemBean cardItemBean = new CardItemBean();
            cardItemBean.setCardId("helpdata");
            itemlist.add(cardItemBean);
        }
        if (compSubscirbeBase != null && cardlist.size() <= Integer.parseInt(subscribeLine)) {
            CardItemBean cardItemBean = new CardItemBean();
            cardItemBean.setCardId("subscribedata");
            itemlist.add(cardItemBean);
        }

        return itemlist;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentView != null) {
            ConfigureUtils.removeIngoreView(mContentView);
        }
        // Matches the registration in onResume.
        EventUtil.getInstance().unregister(this);
    }
}
