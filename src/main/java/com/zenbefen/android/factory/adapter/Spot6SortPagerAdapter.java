/*
 * Pages one sort fragment per column from a list that can be replaced; getCount treats a null list
 * as no pages.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.fragment.ModSpotStyle6SortFragment;

import java.util.List;

/**
 * The spot home's pages, one list page per sort column.
 */
public class Spot6SortPagerAdapter extends FragmentPagerAdapter {
    private List<ModSpotStyle6SortFragment> list;

    public Spot6SortPagerAdapter(FragmentManager fm, List<ModSpotStyle6SortFragment> list) {
        super(fm);
        this.list = list;
    }

    /**
     * getItemPosition keeps its default, so the notify here refreshes the page count while
     * positions already created keep their fragments.
     */
    public void setList(List<ModSpotStyle6SortFragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
