/*
 * Builds a tabbed harvest screen: a ViewPager of pages, with a MagicIndicator title strip placed
 * in the action bar. Titles in columnContent and pages in fragments are built from the same config
 * in the same order: an optional map page when harvest_showMap is "1", one news page per
 * harvest_type entry, and a subscribe page last. getContentView builds everything once and runs
 * initConfig before customActionBar and initViewPager, which read its fields. initActionBar
 * installs the titleView that customActionBar creates. Page changes are forwarded to the title
 * strip, and tapping a title selects its page.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModHarvestModuleData;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestStyle3Fragment extends BaseSimpleFragment {

    /**
     * Tab titles; the title at index i must match the fragment at position i in fragments.
     */
    private ArrayList<String> columnContent = new ArrayList<>();
    private MagicIndicator titleView;
    protected int buttonColor;
    protected String firstNavbarDividerColor;
    private int navBarBackground;
    /**
     * Height of the bottom menu, used as bottom padding so pages are not hidden behind it.
     */
    private int menuHeight;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private int titleTextColor;
    private String harvestShowMap, harvestType;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflation and setup happen only the first time; later calls return the cached view.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.harvest_style3_main,null);
            viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
            // The subscribe title is added first, and later titles are inserted ahead of it, so it
            // stays last just as the subscribe fragment does.
            columnContent.add(getResources().getString(R.string.harvest_style3_title_4));
            initConfig();
            customActionBar();
            initViewPager();

        }
        // The cached view is detached from any earlier parent, since Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if(parent!=null){
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Uses the colour resolved in initConfig.
        actionBar.setBackgroundColor(navBarBackground);
        actionBar.removeTitleViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH - Util.toDip(80),
                Util.toDip(29));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
        actionBar.setTitleView(titleView);

        // The colour is parsed only when its length is 5 to 9 characters: "#fff" is skipped, while
        // "#ffffff" and "#aarrggbb" forms are applied.
        if (!TextUtils.isEmpty(firstNavbarDividerColor) && firstNavbarDividerColor.length() > 4 && firstNavbarDividerColor.length() < 10) {
            actionBar.setDividerColor(Color.parseColor(firstNavbarDividerColor));
        }
        // In multi-app mode the action bar drops its padding and uses a fixed height of 45 dp.
        if (ConfigureUtils.isMultiAppModle()) {
            actionBar.setPadding(0, 0, 0, 0);
            actionBar.setActionBarHeight(Util.dip2px(45));
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Index 0 always exists, because initViewPager always adds at least the subscribe
        // fragment; the first page is marked visible on every resume.
        if (fragments.get(0) != null) {
            fragments.get(0).setUserVisibleHint(true);
        }
    }

    private void initConfig() {
        // The nav bar uses firstNavbarBackground, then navBarBackground, then white.
        navBarBackground = ConfigureUtils.getMultiColor(module_data, "attrs/firstNavbarBackground", ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", "#ffffff"));
        firstNavbarDividerColor = ConfigureUtils.getMultiValue(module_data, "attrs/firstNavbarBackground", "#ffffff");
        titleTextColor = ModHarvestModuleData.getStyle3TitleTextColor(module_data);
        buttonColor = ModHarvestModuleData.getButtonBgColor(module_data);
        harvestShowMap = ConfigureUtils.getMultiValue(module_data, "attrs/harvest_showMap", "1");
        // index is the offset for type titles: 1 when the map title takes the front slot. With the
        // map shown and types "A" and "B", the titles become map, A, B, subscribe.
        int index = 0;
        if (TextUtils.equals("1", harvestShowMap)) {
            columnContent.add(0, getResources().getString(R.string.harvest_style3_title_1));
            index = 1;
        }
        harvestType = ConfigureUtils.getMultiValue(module_data, "attrs/harvest_type", "");
        if (!TextUtils.isEmpty(harvestType)) {
            try {
                JSONArray jsonArray = new JSONArray(harvestType);
                int l = jsonArray.length();
                for (int i = 0; i < l; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = JsonUtil.parseJsonBykey(jsonObject, "name");
                    // A type with an empty name gets an empty title, since it still gets a page in
                    // initViewPager and titles and pages must stay in step. Insertion at i
                    // + index assumes no earlier entry was skipped.
                    if (!TextUtils.isEmpty(name)) {
                        columnContent.add(i + index, name);
                    } else {
                        columnContent.add(i + index, "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A zero menu height from the arguments falls back to the configured menuActualHeight,
        // then menuHeight, unless the module is a "more" module.
        menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // Pages are added in the same order as the titles built in initConfig.
        if (TextUtils.equals("1", harvestShowMap)) {
            Fragment mapFragment = new ModHarvestStyle3MapFragment();
            // The map and subscribe pages receive this fragment's own arguments, while each news
            // page gets a new bundle with its type, default value, sign and menu height.
            mapFragment.setArguments(getArguments());
            fragments.add(mapFragment);
        }
        if (!TextUtils.isEmpty(harvestType)) {
            try {
                JSONArray jsonArray = new JSONArray(harvestType);
                int l = jsonArray.length();
                for (int i = 0; i < l; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String type = JsonUtil.parseJsonBykey(jsonObject, "type");
                    String defaultStr = JsonUtil.parseJsonBykey(jsonObject, "default");
                    Fragment fragment = new ModHarvestStyle3NewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putString("default", defaultStr);
                    bundle.putString("sign", sign);
                    bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Fragment fragment = new ModHarvestStyle3SubscribeFragment();
        fragment.setArguments(getArguments());
        fragments.add(fragment);

        // The adapter only returns the prebuilt fragments, so its page count equals the number of
        // titles.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        if (menuHeight != 0) {
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
        }
    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count comes from columnContent, so a mismatch with fragments would put
                // titles and pages out of step.
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(titleTextColor);
                // Unselected titles use the same colour at half opacity, and the scale transition
                // marks the selected one.
                simplePagerTitleView.setNormalAlpha(0.5f);
                simplePagerTitleView.setSelectedColor(titleTextColor);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(columnContent.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A null indicator draws no underline below the titles.
                return null;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);
        titleView.setNavigator(commonNavigator);

        // viewPager was already found in getContentView before this runs, so the listener can be
        // attached here.
        setViewPagerListener();
    }

    private void setViewPagerListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each ViewPager callback is passed on to the title strip so it follows swipes.
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(final int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }
}
