/*
 * Hands out pages from a fixed list of views and never removes them from the pager.
 */
package com.selraro.lib.dui.widget.takephoto;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages that are ready-made views, one per position.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public List<View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = views.get(position);
        // Pages stay attached after destroyItem, so a revisited page already has a parent, and
        // adding it again would throw.
        if (view.getParent() == null) {
            ((ViewPager) container).addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }
}
