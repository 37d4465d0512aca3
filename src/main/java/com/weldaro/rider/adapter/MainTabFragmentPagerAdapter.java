/*
 * Supplies the five pages of the main pager: index 0 gets a new OrderListFragment_, and indices 1
 * to 4 each get a new PersonalFragment_. Any other index returns null, but getCount limits the
 * pager to indices 0 to 4. The remaining overrides delegate unchanged to FragmentPagerAdapter.
 */
package com.weldaro.rider.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.weldaro.rider.activity.fragment.OrderListFragment_;
import com.weldaro.rider.activity.fragment.PersonalFragment_;

/**
 * Function: 主页FragmentPagerAdapter
 */
public class MainTabFragmentPagerAdapter extends FragmentPagerAdapter {

    public MainTabFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

    }

    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // call builds a fresh instance.
        switch (index) {
            case 0: {
                return new OrderListFragment_();
            }

            case 1: {
                return new PersonalFragment_();
            }
            case 2:
                return new PersonalFragment_();
            case 3:
                return new PersonalFragment_();
            case 4:
                return new PersonalFragment_();
        }

        return null;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases handled in getItem.
        return 5;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
