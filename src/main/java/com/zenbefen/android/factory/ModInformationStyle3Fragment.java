/*
 * Shows a tabbed screen: it loads a list of column modules from the "app_head" API, or from a
 * cached copy if the request fails, builds one child fragment per column inside a ViewPager, and
 * shows the column names as a tab strip in the action bar. getContentView reads colors and flags
 * from the module configuration, then calls initViews and getAppModuleData. The response goes to
 * adapterModuleData, which builds the tab navigator through customActionBar and then the fragment
 * list. A page-change listener keeps the tab strip in step with the pager and updates index, the
 * current position that lifecycle forwarding and dynamicChangeTab read. Event-bus messages refresh
 * the subscribe popup or hide the action bar during fullscreen video.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modinformationstyle3.R;
import com.zenbefen.android.factory.pop.ColumnSubscribePop;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Host fragment whose columns come from the server; each child fragment receives a bundle telling
 * it to hide its own action bar and naming this screen's sign as its container.
 */
public class ModInformationStyle3Fragment extends BaseSimpleFragment {

    private ViewPager mViewPager;
    /**
     * Menu id of the optional back-to-first-column button; onMenuClick matches it to jump the
     * pager to position 0.
     */
    private final int leftRestMenuId = 12;
    private String module_id;

    private List<ModuleBean> columnContent = new ArrayList<>();
    private MagicIndicator titleView;
    private List<Fragment> fragmentList = new ArrayList<>();
    private InformationPagerAdapter adapter;
    /**
     * Position of the current column: set in adapterModuleData from the column matching module_id
     * and updated in onPageSelected; the lifecycle callbacks and dynamicChangeTab read it.
     */
    private int index = 0;
    private int selectedColor;
    private int menuHeight;
    private boolean showActionBarResetMenu = false; // 标题栏是否显示回到第一栏目的按钮
    private ColumnSubscribePop pop;// 订阅框
    /**
     * Filled in by initCusActionBar from the menu counts and reused by getTitleView to size each
     * tab, so the tab strip must be set up before titles are built.
     */
    private int leftMargin = 0, rightMargin = 0;
    private int actionBarBg, actionBarTitleColor;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Registration is paired with the unregister call in onDestroy.
        EventUtil.getInstance().register(this);
        mContentView = inflater.inflate(R.layout.info_layout, null);
        // The "m" argument names the column to preselect once the column list arrives.
        module_id = getArguments().getString("m");

        // A non-empty module-level background wins; otherwise the global config map is used, and
        // "#ffffff" is the last fallback.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {
            actionBarBg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
        } else {
            actionBarBg = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff");
        }
        // The title color falls back to the global config value, then to "#ffffff".
        actionBarTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // The "to_first_column" flag defaults to "0", which leaves the reset button off in
        // initCusActionBar.
        showActionBarResetMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/to_first_column", "0"));
        initBaseViews(mContentView);
        showProgressView(false, mContentView);
        // initViews must run before getAppModuleData, because the response handler uses
        // mViewPager, selectedColor and menuHeight.
        initViews();
        getAppModuleData();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null || TextUtils.isEmpty(eventBean.action)) {
            return;
        }
        if (TextUtils.equals("ACTION_UPDATE_POPWINDOW_CONTENT", eventBean.action)) {
            // The popup is only refreshed while it is on screen; a hidden or absent popup ignores
            // the event.
            if (pop != null && pop.isShowing()) {
                pop.updateContent();
            }
        } else if (EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            // 点击全屏播放
            if ((int) eventBean.object == 2) {
                // Hiding keeps the action bar gone while the video plays fullscreen; any other
                // value of the event object makes it visible again.
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
            } else {
                Util.setVisibility(actionBar, View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pop != null) {
            pop.onResume();
        }

        // Only the current child is told about the lifecycle change; the size check against index
        // keeps this a no-op before the column list has loaded, when fragmentList is empty.
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index && fragmentList.get(index) != null) {
            fragmentList.get(index).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pop != null) {
            pop.onPause();
        }

        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index && fragmentList.get(index) != null) {
            fragmentList.get(index).onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index && fragmentList.get(index) != null) {
            fragmentList.get(index).onStop();
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.BACK:
                // The left action comes from this module's config; an empty or numeric value falls
                // through to the default back behavior.
                String navigate_left_action = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/navigate_left_action", "");
                if (TextUtils.isEmpty(navigate_left_action) || Util.isNumeric(navigate_left_action)) {
                    super.onMenuClick(mid, v);
                    return;
                }
                // The button toggles the subscribe popup: a press while it is showing dismisses it
                // and clears pop instead of opening a new one.
                if (navigate_left_action.contains("/") && navigate_left_action.contains("ModColumnSubscribeStyle")) {
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                        pop = null;
                        return;
                    }
                    // The part before the first "/" becomes the popup's sign, e.g.
                    // "abc/ModColumnSubscribeStyle1" gives "abc".
                    String sign = navigate_left_action.substring(0, navigate_left_action.indexOf("/"));
                    pop = null;
                    pop = ColumnSubscribePop.getColumnSubscribePop(mContext);
                    pop.init(sign);
                    pop.showPop(actionBar, true);
                } else {
                    super.onMenuClick(mid, v);
                }
                break;
            case leftRestMenuId:
                // Jumps to the first column only when another column is current.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The default title views are removed so that initCusActionBar can place the tab strip as
        // the title.
        actionBar.removeTitleViews();
    }

    protected void initCusActionBar() {
        // Adding the reset button raises leftMenuCount before the margins below are computed, so
        // the tab strip shifts right to make room for it.
        if (showActionBarResetMenu) {
            ImageView menuView = new ImageView(mContext);
            menuView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44)));
            ThemeUtil.setImageResource(mContext,menuView,R.drawable.information3_actionbar_logo);
            actionBar.addLeftView(leftRestMenuId, menuView);
            leftMenuCount++;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(29));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Each menu button reserves Util.toDip(44), e.g. one left and two right buttons give
        // Util.toDip(44) and Util.toDip(88).
        leftMargin = Util.toDip(leftMenuCount * 44);
        rightMargin = Util.toDip(rightMenuCount * 44);
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        titleView.setLayoutParams(lp);
        actionBar.setTitleView(titleView);
    }

    private void customActionBar() {
        // titleView has to exist before initCusActionBar, which sets its layout params and
        // installs it in the action bar.
        titleView = new MagicIndicator(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);
        initCusActionBar();
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        titleView.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With no columns loaded, the navigator gets a count of zero.
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The width available to the tabs is the screen width minus both menu margins and
                // a Util.toDip(10) allowance; with fewer than six columns it is split evenly, e.g.
                // 4 columns each get parentWidth / 4, while six or more use a fixed Util.toDip(15)
                // padding on each side instead.
                int parentWidth = Variable.WIDTH - leftMargin - rightMargin - Util.toDip(10);
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                if (getCount() < 6) {
                    simplePagerTitleView.setPadding(0, 0, 0, 0);
                    simplePagerTitleView.setWidth(parentWidth / getCount());
                } else {
                    simplePagerTitleView.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
                }
                // Normal and selected colors are the same, so only the 0.5 alpha of unselected
                // titles tells them apart.
                simplePagerTitleView.setNormalColor(selectedColor);
                simplePagerTitleView.setNormalAlpha(0.5f);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(16.0f);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This index is the tab's own final parameter, not the field; the field is
                        // updated later through onPageSelected.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator is drawn under the selected title.
                return null;
            }
        });
        // Registered here rather than in initViews, so the listener is only added once the column
        // list has loaded.
        setViewPagerListener();
    }

    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Recording the position here keeps lifecycle forwarding and dynamicChangeTab
                // aimed at the visible child.
                index = position;
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    private void initViews() {
        mViewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        // Title color for the tabs, defaulting to "#2f8ddf" when the module sets none.
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#2f8ddf");

        // menuHeight stays 0 for modules reported as "more" modules; otherwise it prefers
        // menuActualHeight, then menuHeight, then 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        // The cached copy is read before the request, so the error handler can fall back to it.
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response returns early, without caching it or leaving the progress
                // view.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    return;
                }
                // A valid response replaces the cached copy stored under the same url.
                Util.save(fdb, DBListBean.class, response, url);
                showContentView(false, mContentView);
                adapterModuleData(response);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Without a cached copy the failure view is shown; with one, the cached JSON is
                // rendered as if it had just arrived.
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        });
    }

    private void adapterModuleData(String json) {
        // An empty or unparsable list returns before any tabs or fragments are built, leaving the
        // screen as it was.
        columnContent = JsonUtil.parseModule(json);
        if (columnContent == null || columnContent.size() == 0) {
            return;
        }
        // The tab strip is built before the fragments, using the newly parsed columnContent for
        // its count and titles.
        customActionBar();
        fragmentList.clear();
        int l = columnContent.size();
        for (int i = 0; i < l; i++) {
            ModuleBean bean = columnContent.get(i);
            Bundle bundle = new Bundle();
            // If several columns match module_id the last one wins; if none does, index keeps its
            // previous value.
            if (TextUtils.equals(module_id, bean.getModule_id())) {
                index = i;
            }
            // The bundle passes the menu height, the column's module id as its sign, this screen's
            // sign as its container, and the colors read in getContentView.
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("sign", bean.getModule_id());
            bundle.putString("sign_of_listcontainer", sign);
            bundle.putInt("isFromListContainer", 1);
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("outLink", bean.getOutlink());
            bundle.putInt("ActionBarBg", actionBarBg);
            bundle.putInt("ActionBarTitleColor", actionBarTitleColor);
            // A null result is replaced by a blank Fragment so that pager positions stay aligned
            // with the tab titles; debug builds also show a toast.
            Fragment fragment = ConfigureUtils.getFragment(bundle);
            if (fragment == null) {
                fragment = new Fragment();
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, bean.getModule_id() + "改模块未配置");
                }
            }
            fragmentList.add(fragment);
        }

        // The first load creates the adapter with the child fragment manager; later loads hand the
        // rebuilt list to the existing adapter.
        if (adapter == null) {
            FragmentManager fm = getChildFragmentManager();
            adapter = new InformationPagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }

        mViewPager.setCurrentItem(index);

    }

    @Override
    protected void dynamicChangeTab() {
        // Reselects the stored column after Variable.DYNAMIC_TAB_DELAY; index 0 is skipped because
        // it is the first column.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index != 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }
}
