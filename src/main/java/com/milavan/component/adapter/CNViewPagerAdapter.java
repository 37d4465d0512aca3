/*
 * FragmentPagerAdapter whose pages come from an internal list that setFragments replaces in full.
 */
package com.milavan.component.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of tab fragments.
 */
public class CNViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public CNViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Fragment[] list) {
        // The array is copied into the list, so later changes to the array do not change the
        // pages. A null array leaves no pages, and the pager is then notified.
        fragments.clear();
        if (list != null)
            for (Fragment f : list)
                fragments.add(f);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
