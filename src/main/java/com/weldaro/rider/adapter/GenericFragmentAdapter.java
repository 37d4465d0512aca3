/*
 * Pager adapter that serves a fixed list of fragments supplied by the caller, treating a null list
 * as empty.
 */
package com.weldaro.rider.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GenericFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public GenericFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The null guard matches getCount, which reports zero pages for a null list.
        if (fragments == null)
            return null;
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (fragments == null)
            return 0;
        return fragments.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Only delegates to the superclass.
        super.finishUpdate(container);
    }
}
