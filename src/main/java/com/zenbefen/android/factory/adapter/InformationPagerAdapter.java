/*
 * Pages fragments from a list that can be replaced; setList swaps the list and, because
 * getItemPosition always answers POSITION_NONE, every page is rebuilt on the next notify.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of a column container: one module fragment per column.
 */
public class InformationPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> list;

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager can be built before the list is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no current page keeps its place, so it destroys and
        // recreates each one; without it setList would leave the old fragments on screen.
        return POSITION_NONE;
    }
}
