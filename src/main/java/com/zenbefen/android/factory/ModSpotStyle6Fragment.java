/*
 * Loads a list of sort categories from a configured API and shows one ModSpotStyle6SortFragment
 * page per category in a ViewPager, with a scaling tab strip when there are two or more. Each
 * valid response is cached by URL. On a network error the cached copy is used, and with no cache a
 * single default page is shown. A second request, sent only while a user token is set, reads
 * member-group permissions and shows the menu-list icon when topic posting is allowed. Every
 * request callback checks the shared onDestroy flag and does nothing once the fragment is torn
 * down, and getContentView must build the views and fragmentList before any callback fills them.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.Spot6SortPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.fragment.ModSpotStyle6SortFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle6.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModSpotStyle6Fragment extends BaseSimpleFragment {

    private RelativeLayout mRlTitleView;
    private MagicIndicator titleView;
    private ImageView icon_spot6_menu_list;
    private MyViewPager mViewPager;
    private Spot6SortPagerAdapter adapter;
    private List<ModSpotStyle6SortFragment> fragmentList;
    /**
     * Categories parsed from the last response; the tab adapter reads this at call time, so
     * replacing it changes the tab count and titles.
     */
    private ArrayList<SpotTypeBean> columnContent;
    private int selectedColor;
    /**
     * True only when module attrs/isShowSearch is exactly "1"; it is passed only to the first
     * page, and later pages always get false.
     */
    private boolean isShowSearch;
    private int searchActionBarBg;
    private int searchActionBarTitleColor;

    private String id_2;
    /**
     * 是否从listContainer进入标识
     */
    private int isFromListContainer;
    /**
     * Bottom padding for the content view, from the arguments or from the global menu height
     * config.
     */
    private int menuHeight;
    /**
     * Set true at the end of onDestroy and reset to false in getContentView; each request callback
     * checks it and drops responses that arrive after teardown.
     */
    private boolean onDestroy = false;
    private TagBean tagBean;
    /**
     * Query fragment "&sid=" plus the tag id, or null when there is no tagBean or its id is empty;
     * it is forwarded as "mxu_params" when the menu icon is tapped.
     */
    private String params;

    public ModSpotStyle6Fragment() {

    }

    public ModSpotStyle6Fragment(Map<String, String> module_data, TagBean tagBean) {
        this.module_data = module_data;
        this.tagBean = tagBean;
        // A null tagBean is accepted; params then stays null.
        if (tagBean != null && !Util.isEmpty(tagBean.getId())) {
            params = "&sid=" + tagBean.getId();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are dereferenced directly here, so the fragment needs an arguments Bundle
        // before onCreate; missing keys read as 0.
        searchActionBarBg = getArguments().getInt("ActionBarBg");
        searchActionBarTitleColor = getArguments().getInt("ActionBarTitleColor");
        Bundle bundle = mActivity.getIntent().getBundleExtra("extra");
        // sign comes from the activity's "extra" bundle, or "" when that bundle is absent; it
        // selects the menu height rule and is passed to every page.
        sign = bundle != null ? bundle.getString("sign") : "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            if (mViewPager == null) {

            }
        }
        // Queries permissions only when the fragment becomes visible, its pages are built, no
        // permission answer is held yet and a user is logged in.
        if (isVisibleToUser && adapter != null && !getMemberGroup && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getMemberGroup();
        }
    }

    /**
     * True once a permission response contained a tuwenol_topic or tuwenol_thread key; it stops
     * repeated queries and is reset on logout in onResume.
     */
    private boolean getMemberGroup;

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Logged out since the last answer: clear the flag and hide the icon, so the next
            // login triggers a new query. Newly logged in: query again, keeping the icon hidden
            // until the response allows it.
            if (getMemberGroup && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getMemberGroup = false;
                icon_spot6_menu_list.setVisibility(View.GONE);
            } else if (!getMemberGroup && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getMemberGroup();
                icon_spot6_menu_list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // When isFromListContainer is 1, the action bar is both flagged hidden and removed from
        // layout.
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Arguments are optional here; without them menuHeight, id_2 and isFromListContainer keep
        // their defaults.
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
            id_2 = getArguments().getString("id");
            isFromListContainer = getArguments().getInt("isFromListContainer");
        }
        // Outside a "more" module the global config wins: attrs/menuActualHeight, falling back to
        // attrs/menuHeight, then 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        String showSearch = ConfigureUtils.getMultiValue(module_data, "attrs/isShowSearch", "0");
        if (!Util.isEmpty(showSearch) && TextUtils.equals("1", showSearch)) {
            isShowSearch = true;
        } else {
            isShowSearch = false;
        }
        onDestroy = false;
        mContentView = mLayoutInflater.inflate(R.layout.spot6_fragment_layout, null);
        // Reserves menuHeight at the bottom of the content, converted with Util.toDip.
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        // The icon must be found before initViews, which sets its click listener and may start a
        // permission request whose callback changes its visibility.
        icon_spot6_menu_list = (ImageView) mContentView.findViewById(R.id.icon_spot6_menu_list);
        initBaseViews(mContentView);
        showProgressView(false, mContentView);
        initViews();
        setListener();
        // fragmentList must exist before the category request completes, since both callbacks fill
        // it.
        fragmentList = new ArrayList<>();
        getAppModuleData();
        return mContentView;
    }

    @Override
    public void left2Right() {

    }

    private void setListener() {
        // Retry shows the progress view again and repeats the category request.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    showProgressView(false, mContentView);
                    getAppModuleData();
                }
            });
        }
    }

    private void getAppModuleData() {
        if (onDestroy) {
            return;
        }
        final String url = ConfigureUtils.getUrl(api_data, "get_tuwenol_sort");
        // The cached entry is looked up before the request and captured, so the error callback can
        // fall back to it.
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (onDestroy)
                    return;
                // A valid response replaces the cache entry for this URL before pages are built;
                // an invalid one goes to the default page without using the cache.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false, mContentView);
                    adapterModuleData(response);
                } else {
                    //默认显示ModSpotStyle6SortFragment
                    showDefaultFragment();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                if (onDestroy)
                    return;
                // Offline fallback: rebuild pages from the cached response when one exists.
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    //默认显示ModSpotStyle6SortFragment
                    showDefaultFragment();
                }
            }
        });
    }


    /**
     * 定义默认模块
     */
    private void showDefaultFragment() {
        // Hides the tab strip and adds a single page for id_2 with no fid; swiping is disabled.
        showContentView(false, mContentView);
        Util.setVisibility(mRlTitleView, View.GONE);
        ModSpotStyle6SortFragment fragment = ModSpotStyle6SortFragment.newInstance(sign, id_2, null, isShowSearch, searchActionBarBg, searchActionBarTitleColor);
        fragmentList.add(fragment);

        // The adapter is reused only while it is still the pager's adapter; otherwise a new one is
        // built on the child fragment manager.
        if (adapter == null || mViewPager.getAdapter() != adapter) {
            FragmentManager fm = getChildFragmentManager();
            adapter = new Spot6SortPagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        mViewPager.setCanScroll(false);
        mViewPager.setCurrentItem(index);
    }

    private void initViews() {
        mRlTitleView = (RelativeLayout) mContentView.findViewById(R.id.rl_title_view);
        mViewPager = (MyViewPager) mContentView.findViewById(R.id.view_pager);

        // Tab selection colour from attrs/colorScheme, defaulting to "#2f8ddf"; used for selected
        // titles and the indicator line.
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8ddf");

        icon_spot6_menu_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mxu_params", params);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle6SpotList", null), null, "", bundle);
            }
        });
        // Logged-in users get the permission check at view creation, before any visibility change.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getMemberGroup();
        }
    }

    /**
     * Rebuilds all pages from scratch. For example, 0 categories give one page for id_2 with a
     * null fid; 1 category gives one page for that category's id and fid with tabs hidden; 3
     * categories build the tab strip and three pages, with search only on the first.
     */
    private void adapterModuleData(String result) {
        fragmentList.clear();
        columnContent = SpotJsonUtil.getSpotSortList(result);
        if (columnContent == null || columnContent.size() == 0) {
            Util.setVisibility(mRlTitleView, View.GONE);
            ModSpotStyle6SortFragment fragment = ModSpotStyle6SortFragment.newInstance(sign, id_2, null, isShowSearch, searchActionBarBg, searchActionBarTitleColor);
            fragmentList.add(fragment);
        } else if (columnContent.size() == 1) {
            Util.setVisibility(mRlTitleView, View.GONE);
            ModSpotStyle6SortFragment fragment = ModSpotStyle6SortFragment.newInstance(sign, columnContent.get(0).getId(), columnContent.get(0).getFid(), isShowSearch, searchActionBarBg, searchActionBarTitleColor);
            fragmentList.add(fragment);
        } else {
            customActionBar();
            int count = columnContent.size();

            for (int i = 0; i < count; i++) {
                SpotTypeBean bean = columnContent.get(i);
                ModSpotStyle6SortFragment fragment;
                if (i == 0) {
                    fragment = ModSpotStyle6SortFragment.newInstance(sign, bean.getId(), bean.getFid(), isShowSearch, searchActionBarBg, searchActionBarTitleColor);
                } else {
                    fragment = ModSpotStyle6SortFragment.newInstance(sign, bean.getId(), bean.getFid(), false, searchActionBarBg, searchActionBarTitleColor);
                }
                fragmentList.add(fragment);
            }
        }

        if (adapter == null || mViewPager.getAdapter() != adapter) {
            FragmentManager fm = getChildFragmentManager();
            adapter = new Spot6SortPagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }

        // Swiping is enabled only when there is more than one page.
        if (fragmentList.size() == 1) {
            mViewPager.setCanScroll(false);
        } else {
            mViewPager.setCanScroll(true);
        }
        mViewPager.setCurrentItem(index);
    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With fewer than 5 categories the navigator uses adjust mode; with 5 or more it keeps its
        // default layout.
        if (columnContent.size() < 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read at call time, so the count follows the current columnContent.
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Unselected titles are grey 0xff999999, selected ones use the scheme colour, and
                // a max scale of 1.0 keeps both at 14 in size.
                simplePagerTitleView.setNormalColor(0xff999999);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setMaxScale(1.0f);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps to its page; this index is the parameter, not the
                        // inherited field.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(mContext);
                linePagerIndicator.setColors(selectedColor);
                // Indicator line is 1.5 dp high in the scheme colour.
                linePagerIndicator.setLineHeight(Util.dip2px(1.5f));
                return linePagerIndicator;
            }
        });

        titleView.setNavigator(commonNavigator);
        // The pager listener must be attached before the indicator is placed so tabs follow swipes
        // from the first page change.
        setViewPagerListener();
        initCusActionBar();
    }

    protected void initCusActionBar() {
        // The indicator spans Variable.WIDTH and is 35 high, centred vertically; clearing the
        // container first keeps only the newest indicator.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(35.0f));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
        mRlTitleView.removeAllViews();
        mRlTitleView.addView(titleView);
    }

    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each pager event is forwarded to titleView, read at event time, so the tab strip
                // tracks scrolling and selection.
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void dynamicChangeTab() {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after Variable.DYNAMIC_TAB_DELAY; index 0 is skipped because the pager
                // already starts on the first page.
                if (index != 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the adapter, pager, page list and views so later callbacks hold no live UI.
        if (adapter != null) {
            adapter = null;
        }

        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }

        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }

        if (layout_4 != null) {
            layout_4.removeAllViews();
            layout_4 = null;
        }

        if (mContentView != null) {
            mContentView = null;
        }
        // Set last, so any callback arriving after teardown sees it and returns early.
        onDestroy = true;
    }


    /**
     * 是否有topic发表权限和thread发表权限
     */
    private void getMemberGroup() {
        if (onDestroy) {
            return;
        }
        // The permission URL is the configured tuwenol_member_group endpoint with "&id=" and
        // Variable.GID appended.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_member_group");
        url = url + "&id=" + Variable.GID;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (onDestroy || TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    // Expected shape is an array whose first object has a "pid" object holding
                    // tuwenol_topic and/or tuwenol_thread, each with an "allow" value; for example
                    // [{"pid":{"tuwenol_topic":{"allow":"1"}}}] sets the flag and shows the icon.
                    JSONArray array = new JSONArray(result);
                    if (array != null && array.length() > 0) {
                        JSONObject obj = array.optJSONObject(0);
                        if (obj != null && obj.has("pid")) {
                            obj = obj.optJSONObject("pid");
                            if (obj != null) {
                                JSONObject obj_topic = null;
                                JSONObject obj_spot = null;
                                if (obj.has("tuwenol_topic")) {
                                    getMemberGroup = true;
                                    obj_topic = obj.optJSONObject("tuwenol_topic");
                                    // Only the exact string "1" shows the icon; "0" or a missing
                                    // value still sets the flag but leaves the icon as it was.
                                    if (obj_topic != null && TextUtils.equals("1", obj_topic.optString("allow"))) {
                                        icon_spot6_menu_list.setVisibility(View.VISIBLE);
                                    }
                                }

                                // The presence of the thread key alone also marks permissions as
                                // fetched.
                                if (obj.has("tuwenol_thread")) {
                                    getMemberGroup = true;
                                    obj_spot = obj.optJSONObject("tuwenol_thread");
                                    if (obj_spot != null && TextUtils.equals("1", obj_spot.optString("allow"))) {
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON the flag stays false, so the next visibility change or
                    // resume queries again.
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String message) {
                if (onDestroy) return;
                // A failed request hides the icon and leaves the flag unchanged, so a later resume
                // or visibility change retries.
                icon_spot6_menu_list.setVisibility(View.GONE);
            }

        });
    }
}
