/*
 * Shows a ViewPager of weather pages, one for each city stored in fdb, and titles the action bar
 * with the selected city. The add menu opens WeatherAddCityActivity with the current page's
 * background. When that returns, the pages are rebuilt from the store and the pager moves to
 * current. current is set by the WeatherCityBean event received while registered on EventUtil and
 * is reset to 0 after use, so a return with no event shows the first page.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.library.EventUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The style-1 weather screen: a page (WeatherPagerFragment) per saved city; its add menu opens the
 * city grid (WeatherAddCityActivity), after which the pages are built again from the store and the
 * city that the grid posted on EventUtil (the one tapped, or its first after a change) is shown.
 */
public class WeatherActivity extends BaseSimpleActivity {
    private static final int MENU_ADD = 1;
    private static final int REQUEST_ADD = 1;

    private ViewPager viewPager;
    private List<WeatherCityBean> cities = new ArrayList<>();
    private final List<WeatherPagerFragment> pages = new ArrayList<>();
    /**
     * The page index from the last WeatherCityBean event, or 0 when none has arrived.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter places its fragments into the pager by view id, so the pager
        // needs an id.
        viewPager.setId(View.generateViewId());
        setContentView(viewPager, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on cities and pages having the same order and size, which initPages
                // builds them to have.
                actionBar.setTitle(cities.get(position).getCity_name());
            }
        });
        initPages();
        // Stays registered until onDestroy, so events posted while the add screen is open still
        // arrive here.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherCityBean bean) {
        // The index arrives as a string; parseInt throws NumberFormatException when it is not a
        // whole number.
        current = Integer.parseInt(bean.getPosition());
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setDividerColor(Color.TRANSPARENT);
        TextView add = new TextView(this);
        add.setText("+");
        add.setTextSize(24);
        add.setTextColor(Color.WHITE);
        add.setPadding(20, 0, 20, 0);
        actionBar.addMenu(MENU_ADD, add);
    }

    /** One page per saved city; with none saved, the fallback city is saved first. */
    private void initPages() {
        cities = fdb.findAll(WeatherCityBean.class);
        // An empty store gets the fallback city saved and read back, so cities.get(0) below has an
        // entry.
        if (cities.isEmpty()) {
            WeatherCityBean bean = new WeatherCityBean();
            bean.setCity_name(WeatherProcessor.fallbackCity());
            fdb.save(bean);
            cities = fdb.findAll(WeatherCityBean.class);
        }
        // Pages are rebuilt from scratch on each call and given to a new adapter; getItem returns
        // the prebuilt fragments by position.
        pages.clear();
        for (WeatherCityBean city : cities) {
            WeatherPagerFragment page = new WeatherPagerFragment(city.getCity_name(), api_data, module_data);
            Bundle args = new Bundle();
            args.putString("sign", sign);
            page.setArguments(args);
            pages.add(page);
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        actionBar.setTitle(cities.get(0).getCity_name());
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if (mid == MENU_ADD) {
            Intent intent = new Intent(this, WeatherAddCityActivity.class);
            intent.putExtra("sign", sign);
            // The current page's background URL is passed on to the city grid.
            intent.putExtra("bg", pages.get(viewPager.getCurrentItem()).getBgUrl());
            startActivityForResult(intent, REQUEST_ADD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD) {
            // Rebuilt for any result code, since the grid may have changed the store either way.
            initPages();
            viewPager.setCurrentItem(current);
            // The index from the event is used once and then reset.
            current = 0;
        }
    }
}
