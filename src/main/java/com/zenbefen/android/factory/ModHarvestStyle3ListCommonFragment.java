/*
 * Shows one harvest column as a pull-to-refresh list, with a header that stacks a subscribe card,
 * an image slider, a module grid and an optional marquee, and lets the user subscribe to or
 * unsubscribe from the column. getContentView reads the column bean from the arguments, builds the
 * views and animations, then replays the visibility hint so that a visible, empty list starts its
 * first refresh. Each load goes through onLoadMore, which requests the list URL and hands the
 * response to setData2View. A refresh rebuilds the header parts before filling the adapter, while
 * a load-more only appends. Subscription state lives in hasSubed and in the bean's is_subscribe
 * and current_num fields, and the subscribing flag guards against overlapping requests. While the
 * user is unsubscribed, scrolling past the subscribe card slides a subscribe button into the
 * action bar.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constants.ModHarvestModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.ModHarvestStyle3Api;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HarvestMarqueeFlipper;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The RecyclerViewLayout calls onLoadMore through RecyclerDataLoadListener, for pull-to-refresh
 * and for load-more alike.
 */
public class ModHarvestStyle3ListCommonFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    /**
     * These menu ids are used both to add the action bar views and to dispatch taps in
     * onMenuClick.
     */
    private final int MENU_BRIEF = 1001;
    private final int MENU_SUB = 1002;
    protected ViewGroup mContentView;
    protected RecyclerViewLayout xRefreshRecycleView;
    private ModHarvestStyle3ListAdapter adapter;

    private View head;
    private LinearLayout head_marquee, head_slider, head_sub, head_modules;
    private CompModuleBase modulesView = null;
    private ImageView brief, subscribe;
    private HarvestMarqueeFlipper flipper;
    /**
     * These flags are protected so that a subclass can change them in initAttribute. addSubView,
     * addSlider and addModules read them on each refresh.
     */
    protected boolean showHeadSub, showSlider, showNotice, showModules;

    protected int titleTextColor, buttonColor;
    private RoundedImageView header_sub_left_icon;
    private TextView header_sub_title;
    private TextView header_sub_brief;
    private TextView header_sub_count;
    private ImageView header_sub_iv;
    private LinearLayout header_sub_center_ll;
    private LinearLayout header_sub_right_ll;


    /**
     * Comes from the fragment arguments. It supplies id_2, name and imgurl, and setSubscribe
     * changes it in place, so the card and the detail screen show the updated count and flag.
     */
    private ModHarvestDetailBean modGovColumnBean;
    private SliderImageViewBase slideImageView = null;
    /**
     * True while a subscribe request is in flight. subAction ignores taps while it is set.
     */
    private boolean subscribing;
    /**
     * Holds the current subscription state. setSubscribe flips it only after a successful
     * response, and addSubView sets it when the bean reports is_subscribe "1".
     */
    private boolean hasSubed;
    /**
     * Records whether the action-bar subscribe button is showing, so that setSubMenu animates only
     * when the state actually changes.
     */
    private boolean showing;
    private String id_2;
    private String imgurl;
    private String name;
    /**
     * Set on the first addSlider call to the full screen width and half of it, for example 1080 by
     * 540. initImageView reuses them as the image load size.
     */
    private int slider_width, slider_height;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        getModuleData();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The column id, name and icon URL are copied out of the bean. They feed the list
                // URL, the subscribe URL and the subscribe card.
                modGovColumnBean = (ModHarvestDetailBean) bundle.getSerializable(ModHarvestStyle3Api.modGovDetailBean);
                if (modGovColumnBean != null) {
                    id_2 = modGovColumnBean.getColumn_id();
                    name = modGovColumnBean.getName();
                    imgurl = modGovColumnBean.getIndexpic();
                }
            }
        }
        // This order is required: initViews creates xRefreshRecycleView and initAnim creates
        // outAnim, and setListener uses both, so setListener has to run last.
        initViews();
        initAnim();
        initAttribute();
        setListener();
        // 手动调用
        setUserVisibleHint(getUserVisibleHint());
        return mContentView;
    }

    private void setSubscribe() {
        // The column id is appended to the configured subscribe path, and a "/" is added only when
        // the path lacks one. For example, "x/sub/" gives "x/sub/42" and "x/sub" also gives
        // "x/sub/42".
        String har_to_subscribe = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        if (!TextUtils.isEmpty(har_to_subscribe) && har_to_subscribe.endsWith("/")) {
            har_to_subscribe = har_to_subscribe + id_2;
        } else {
            har_to_subscribe = har_to_subscribe + "/" + id_2;
        }
        String url = ConfigureUtils.getUrl(har_to_subscribe);
        HashMap<String, Object> params = new HashMap<>();
        // The operation is chosen from the current state. hasSubed itself changes only in the
        // success handler.
        if (!hasSubed) {
            params.put("operation", "sub");// sub：订阅； unsub：取消订阅
        } else {
            params.put("operation", "unsub");
        }
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String data) {
                if (Util.isEmpty(data)) {
                    showToast("操作失败");
                } else {
                    String result = ModHarvestJsonUtil.isValidateData(mContext, data);
                    // When the response is judged a failure, this branch clears the busy flag and
                    // returns, leaving hasSubed, the bean and the icon unchanged.
                    if ("failure".equals(result)) {
                        subscribing = false;
                        return;
                    }

                    // The new state is mirrored into the bean so that later addSubView calls and
                    // the detail screen agree. The action-bar button is also hidden, because the
                    // card now shows the state.
                    hasSubed = !hasSubed;
                    modGovColumnBean.setIs_subscribe(hasSubed ? "1" : "0");
                    setSubMenu(false);
                    // The count is adjusted locally and never drops below zero. For example, "5"
                    // becomes "6" on subscribe and "4" on unsubscribe, while "0" stays "0" on
                    // unsubscribe.
                    int current_num = ConvertUtils.toInt(modGovColumnBean.getCurrent_num(), 0);
                    if (hasSubed) {
                        modGovColumnBean.setCurrent_num("" + (current_num + 1));
                        ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribed);
                    } else {
                        if (current_num < 1) {
                            modGovColumnBean.setCurrent_num("0");
                        } else {
                            modGovColumnBean.setCurrent_num("" + (current_num - 1));
                        }
                        ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribe);
                    }
                    // Redraws the card so that it shows the new count text and icon.
                    addSubView(showHeadSub);
                }
                // Reached on both the empty-response path and the normal success path. The failure
                // branch cleared the flag itself before returning.
                subscribing = false;
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // The busy flag is cleared so the user can retry. The toast text depends on
                // whether the device is offline or the request failed while connected.
                subscribing = false;
                if (!Util.isConnected()) {
                    showToast(Util.getString(mContext, R.string.no_connection));
                } else {
                    showToast(Util.getString(mContext, R.string.error_connection));
                }
            }
        }, params);
    }

    /**
     * Defaults are a visible subscribe card, slider and modules, with the notice marquee hidden.
     * The flags are read only when data arrives, so an override here takes effect from the first
     * refresh.
     */
    protected void initAttribute() {
        showHeadSub = true;
        showSlider = true;
        showNotice = false;
        showModules = true;
    }

    private TranslateAnimation outTranslateAnim, inTranslateAnim;
    private Animation inAnim, outAnim;

    /**
     * The two resource animations move the subscribe button in and out. The translate animations
     * shift the brief button by its own width: out goes from 0 to 1.0 of that width to the right
     * over 300 ms, and in comes back from 1.0 to 0.
     */
    private void initAnim() {
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.harvest_anim_right_in);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.harvest_anim_right_out);
        outTranslateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        outTranslateAnim.setDuration(300);
        inTranslateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        inTranslateAnim.setDuration(300);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Both colours come from the module configuration. buttonColor tints the subscribe icon.
        titleTextColor = ModHarvestModuleData.getTitleTextColor(module_data);
        buttonColor = ModHarvestModuleData.getButtonBgColor(module_data);

        brief = new ImageView(mContext);
        LinearLayout.LayoutParams briefparams = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        brief.setLayoutParams(briefparams);
        brief.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, brief, R.drawable.harvest_style3_menu_brief);
        // Each menu is removed before it is added, so a repeat initActionBar call does not leave
        // two copies.
        actionBar.removeMenu(MENU_BRIEF);
        actionBar.addMenu(MENU_BRIEF, brief);

        subscribe = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        subscribe.setLayoutParams(params);
        subscribe.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, subscribe, R.drawable.harvest_style3_menu_sub);
        subscribe.setColorFilter(buttonColor);
        actionBar.removeMenu(MENU_SUB);
        actionBar.addMenu(MENU_SUB, subscribe);
        // The subscribe button starts hidden. Only setSubMenu(true) reveals it.
        Util.setVisibility(subscribe, View.GONE);
    }

    /**
     * Showing slides the subscribe button in and brings the brief button back. Hiding slides the
     * brief button out and plays outAnim, whose end listener in setListener sets the subscribe
     * button to GONE. The early return stops every scroll callback from restarting the animations.
     */
    private void setSubMenu(boolean show) {
        if (showing == show) {
            return;
        }
        showing = show;
        if (show) {
            subscribe.startAnimation(inAnim);
            brief.startAnimation(inTranslateAnim);
            Util.setVisibility(subscribe, View.VISIBLE);
        } else {
            brief.startAnimation(outTranslateAnim);
            subscribe.startAnimation(outAnim);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MENU_BRIEF:
                Bundle bundle = new Bundle();
                // The current bean is passed on, so the detail card sees the latest subscription
                // flag and count.
                bundle.putSerializable(ModHarvestStyle3Api.modGovDetailBean, modGovColumnBean);
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3Card", null, bundle);
                break;
            case MENU_SUB:
                subAction();
                break;
            default:
                super.onMenuClick(mid, v);
        }
    }

    /**
     * With a user token, the request is sent straight away. Without one, the busy flag is cleared
     * before login opens, so a cancelled login does not block later taps; a successful login sets
     * the flag again and subscribes.
     */
    private void subAction() {
        if (subscribing) {
            return;
        }
        subscribing = true;
        // header_sub_iv is bound only by addSubView, so a tap that comes before the first refresh
        // gets no further than this check.
        if (header_sub_iv == null) {
            return;
        }
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            setSubscribe();
        } else {
            subscribing = false;
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                @Override
                public void onLoginSuccess(Context mContext) {
                    subscribing = true;
                    setSubscribe();
                }
            });
        }
    }


    private void setListener() {
        // 加入滚动监听
        if (xRefreshRecycleView.getRecyclerview() != null) {
            xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The header position is only checked while the action bar is visible, the
                    // user is not subscribed, and the card has been bound.
                    if (actionBar.getVisibility() == View.VISIBLE && !hasSubed && head_sub != null) {
                        //头部计算
                        int scrollY = xRefreshRecycleView.getRecyclerview().computeVerticalScrollOffset();
                        // The button appears once the scroll offset reaches the card height minus
                        // 6dp. For example, with a 100 px card and 18 px for 6dp, an offset of 82
                        // or more shows it and anything less hides it.
                        int head_h = head_sub.getHeight() - Util.dip2px(6);
                        if (head_h > scrollY) {
                            setSubMenu(false);
                        } else {
                            setSubMenu(true);
                        }
                    }
                }
            });
        }
        // The subscribe button is set GONE only when the slide-out ends, so it stays visible while
        // it animates away.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Util.setVisibility(subscribe, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    private void initViews() {
        // The root RelativeLayout holds a single recycler layout that fills it, on a light grey
        // background.
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(0xfff9f9f9);//#f9f9f9
        adapter = new ModHarvestStyle3ListAdapter(mContext, sign);
        // The adapter starts with an empty list, so its item count is 0 and setUserVisibleHint
        // triggers the first refresh.
        adapter.appendData(new ArrayList<ModHarvestDataBean>());
        // The header is inflated once. Its subscribe, slider, module and marquee containers are
        // looked up lazily on the first refresh.
        head = mLayoutInflater.inflate(R.layout.harvest_style3_list_head, null);
        xRefreshRecycleView.setHeaderView(head);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(true);
        xRefreshRecycleView.setPullRefreshEnable(true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A load starts only when the fragment is visible, the views exist and the list is still
        // empty, so returning to a filled tab does not reload it.
        if (isVisibleToUser && xRefreshRecycleView != null && adapter != null && adapter.getAdapterItemCount() == 0) {
            xRefreshRecycleView.showLoading();
            xRefreshRecycleView.startRefresh();
        }
        // The slider's scrolling is blocked while the fragment is hidden and allowed again once it
        // is visible.
        if (slideImageView != null) {
            if (isVisibleToUser) {
                slideImageView.setForbitScroll(false);
            } else {
                slideImageView.setForbitScroll(true);
            }
        }
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // The offset is 0 on refresh and the current item count otherwise. For example, with 20
        // items loaded, the next page asks for offset=20 and count=DEFAULT_COUNT for this column.
        String url = ConfigureUtils.getUrl(api_data, "har_news_list") + "&offset=" + (isRefresh ? "0" : adapter.getAdapterItemCount() + "") + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // An invalid response turns off load-more and passes an empty response on, so the
                // refresh or append path still runs and the loading state ends.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    xRefreshRecycleView.setPullLoadEnable(false);
                    setData2View(isRefresh, "");
                } else {
                    setData2View(isRefresh, response);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // When offline, already loaded items stay on screen. The failure view replaces the
                // list only when nothing has been loaded yet.
                if (!Util.isConnected()) {
                    xRefreshRecycleView.showData(true);
                    CustomToast.showToast(mContext, Util.getString(R.string.error_connection), 100);
                    if (adapter.getAdapterItemCount() == 0) {
                        xRefreshRecycleView.showFailure();
                    }
                } else {
                    // A server error while connected is handled the same way as an empty response.
                    setData2View(isRefresh, "");
                }
            }
        });
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    private void setData2View(final boolean isRefresh, String response) {
        // All three lists are parsed from the same response. Only the news list is used on
        // load-more.
        List<ModHarvestDataBean> list = ModHarvestJsonUtil.getSubDataList(response);
        List<SliderDataBean> slide = ModHarvestJsonUtil.getSlideDataList(response);
        List<ModHarvestModuleBean> module = ModHarvestJsonUtil.getModuleDataList(response);
        // A refresh rebuilds the header in this order: subscribe card, slider, then modules. Each
        // module entry is mapped to a NewsBean carrying its id, icon and name, the form the module
        // component takes.
        if (isRefresh) {
            addSubView(showHeadSub);
            addSlider(slide);
            List list1 = new ArrayList<>();
            if (module != null && module.size() > 0) {
                for (int i = 0; i < module.size(); i++) {
                    NewsBean newsBean = new NewsBean();
                    newsBean.setId(module.get(i).getId());
                    newsBean.setImgUrl(module.get(i).getIcon());
                    newsBean.setTitle(module.get(i).getName());
                    list1.add(newsBean);
                }
            }
            // addModules also calls setListView(list, true), either directly or from the module
            // callback. Each of these calls clears the adapter before appending, so the adapter
            // ends up with a single copy of the page.
            addModules(list1, list);
            setListView(list, isRefresh);
        } else {
            setListView(list, isRefresh);
        }

    }

    public void setListView(List<ModHarvestDataBean> list, boolean isRefresh) {
        // A page that is not empty replaces the adapter contents on refresh and is appended on
        // load-more.
        if (list != null && list.size() > 0) {
            if (isRefresh) {
                adapter.clearData();
            }
            adapter.appendData((ArrayList) list);
            // Load-more stays enabled only for a page of at least 10 items. For example, a page of
            // 7 turns it off, while a page of 10 keeps it on.
            if (list.size() < 10) {
                xRefreshRecycleView.setPullLoadEnable(false);
            } else {
                xRefreshRecycleView.setPullLoadEnable(true);
            }
        } else {
            // An empty page always disables load-more, but the no-more-data toast appears only on
            // load-more, not on refresh.
            if (!isRefresh) {
                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
            }
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        // An event keyed by this fragment's sign is posted before the data view is shown.
        EventUtil.getInstance().post(sign, "hide_request_layout", "");
        xRefreshRecycleView.showData(true);
    }

    private void addModules(List modulesList, List<ModHarvestDataBean> list) {//首页按钮
        // The container and module component are created once, and only when modules exist and are
        // enabled. CompUtil may return no component, in which case nothing is added.
        if (head_modules == null && showModules && modulesList != null && modulesList.size() > 0) {
            head_modules = (LinearLayout) head.findViewById(R.id.head_modules);
            modulesView = CompUtil.getCompModule(mContext, module_data);
            if (modulesView != null) {
                head_modules.addView(modulesView);
            }
        }
        if (showModules && modulesList != null && modulesList.size() > 0 && modulesView != null) {
            Util.setVisibility(head_modules, View.VISIBLE);
            // The component reports whether it has anything to show. When it does not, the
            // container is hidden, and in either case the list is filled afterwards.
            modulesView.initData(modulesList, new CompModuleBase.INavigatorListener() {
                @Override
                public void handleCompModuleView(boolean isShow) {
                    if (!isShow) {
                        Util.setVisibility(head_modules, View.GONE);
                    }
                    setListView(list, true);
                }
            });
        } else {
            setListView(list, true);
        }
    }

    private void addNotice(boolean show) {
        // The marquee container and flipper are created once and reused on later calls.
        if (head_marquee == null) {
            head_marquee = (LinearLayout) head.findViewById(R.id.head_marquee);
            flipper = new HarvestMarqueeFlipper(mContext);
            head_marquee.addView(flipper);
        }
        if (show) {
            Util.setVisibility(head_marquee, View.VISIBLE);
            // Two fixed notice lines are shown. Looping is turned on only when there is more than
            // one line, which holds here.
            List<String> list = new ArrayList<String>();
            list.add("郑州刚刚在激烈的竞争中脱颖而出，获批建设国家中心城市");
            list.add("全国人大代表、三全集团董事长陈泽民就提出建议，希望把郑州升格为副省级城市");

            addFilView(list);
            flipper.setLoop(list != null && list.size() > 1);
        } else {
            Util.setVisibility(head_marquee, View.GONE);
        }
    }

    /**
     * The flipper is emptied first, then one notice view is inflated for each entry and tagged
     * with its index. A click toasts that index after checking it against the list size.
     */
    private void addFilView(List list) {
        flipper.removeAllFlipperView();
        for (int i = 0; i < list.size(); i++) {
            View noticeView = mLayoutInflater.inflate(R.layout.harvest_style3_marqueeflipper_content, null);
            TextView notice_tv = (TextView) noticeView.findViewById(R.id.notice_tv);
            notice_tv.setText(list.get(i).toString());
            noticeView.setTag(i);
            noticeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int click_index = (Integer) arg0.getTag();
                    if (click_index >= 0 && click_index < list.size()) {
                        showToast("click_index : " + click_index);
                    }
                }
            });
            flipper.addFlipperView(noticeView);
        }
    }

    private void addSlider(List<SliderDataBean> sliderList) {
        if (head_slider == null) {
            // The first call finds the container, creates the slider from the module configuration
            // and sizes both to full width by half height. Later calls reuse them.
            head_slider = (LinearLayout) head.findViewById(R.id.head_slider);
            slideImageView = CompUtil.getSliderImage(mContext, module_data);

            slider_width = Variable.WIDTH;
            slider_height = slider_width / 2;
            slideImageView.setAttr(mContext, module_data, slider_width, slider_height);
            slideImageView.setPageIndicator(0);
            head_slider.getLayoutParams().width = slider_width;
            head_slider.getLayoutParams().height = slider_height;
            if (slideImageView != null) {
                head_slider.addView(slideImageView);
            }
        }
        // With slider data, the images are set and the container is shown. With no data, no slider
        // component, or the slider turned off, the container is hidden.
        if (showSlider && sliderList != null && sliderList.size() > 0 && slideImageView != null) {
            slideImageView.setSliderData(sliderList, null);
            // The callback runs for each index and reads the data back from the slider, so each
            // image is bound from the list set just above.
            slideImageView.setImages(sliderList.size(), new LoadImageCallback() {
                @Override
                public void loadImage(int index, SliderImageViewItem slideItem) {
                    initImageView(slideImageView.getSliderData(), index, slideItem);
                }
            });
            slideImageView.show(mContext);
            Util.setVisibility(head_slider, View.VISIBLE);
        } else {
            Util.setVisibility(head_slider, View.GONE);
        }

    }

    @SuppressWarnings("static-access")
    private void initImageView(List headerItems, int pos, SliderImageViewItem slideItem) {
        if (headerItems == null || pos > headerItems.size() - 1) {
            return;
        }
        final SliderDataBean bean = (SliderDataBean) headerItems.get(pos);
        if (slideItem.getSlider_suspend_view() != null) {
            slideItem.getSuspend_title().setText(bean.getTitle());
        }
        ImageView imageView = slideItem.getImageView();
        // A non-empty URL is loaded at the slider size with loading_400 as the placeholder. An
        // empty URL shows the placeholder alone.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView,
                    ImageLoaderUtil.loading_400, slider_width, slider_height);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap navigates with the bean's module id, id and title, plus its outlink. Ads
                // then report click statistics, while other items are saved to browse history
                // instead.
                Map<String, String> modulePageData = new HashMap<>();
                modulePageData.put("id", bean.getId());
                modulePageData.put("title", bean.getTitle());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", modulePageData), bean.getOutlink(), "", null);
                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                } else {
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time());
                }
            }
        });
    }


    private void addSubView(boolean show) {
        // The card views are bound once, on the first call, which also attaches the subscribe tap
        // handler.
        if (head_sub == null) {
            head_sub = (LinearLayout) head.findViewById(R.id.head_sub);
            bindViews(head_sub);
        }
        if (show) {
            Util.setVisibility(head_sub, View.VISIBLE);
            // The icon is first set from hasSubed, then the bean check below may switch it to the
            // subscribed icon.
            if (hasSubed) {
                ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribed);
            } else {
                ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribe);
            }
            ImageLoaderUtil.loadingImg(mContext, imgurl, header_sub_left_icon, R.drawable.harvest_style3_sub_default_icon);
            Util.setText(header_sub_title, name);
            if (modGovColumnBean != null) {
                Util.setText(header_sub_brief, modGovColumnBean.getBrief());
                // The count label is built by formatting the bean's current_num into the format
                // string from the harvest_style3_sub_count resource.
                String subCount = mContext.getString(R.string.harvest_style3_sub_count);
                subCount = String.format(subCount, modGovColumnBean.getCurrent_num());
                header_sub_count.setText(subCount);
                // The bean's flag, kept in step with each change that the server accepts, switches
                // hasSubed on.
                if ("1".equals(modGovColumnBean.getIs_subscribe())) {//判断用户是否已经订阅该栏目
                    hasSubed = true;
                    ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribed);
                }
            }
        } else {
            Util.setVisibility(head_sub, View.GONE);
        }
    }

    /**
     * Looks up the subscribe card's child views inside the given header. A tap on the card's
     * subscribe icon takes the same subAction path as the action-bar button.
     */
    private void bindViews(View subView) {
        header_sub_left_icon = (RoundedImageView) subView.findViewById(R.id.header_sub_left_icon);
        header_sub_center_ll = (LinearLayout) subView.findViewById(R.id.header_sub_center_ll);
        header_sub_title = (TextView) subView.findViewById(R.id.header_sub_title);
        header_sub_brief = (TextView) subView.findViewById(R.id.header_sub_brief);
        header_sub_right_ll = (LinearLayout) subView.findViewById(R.id.header_sub_right_ll);
        header_sub_iv = (ImageView) subView.findViewById(R.id.header_sub_iv);
        header_sub_count = (TextView) subView.findViewById(R.id.header_sub_count);
        header_sub_iv.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                subAction();
            }
        });
    }

}
