package com.weldaro.rider.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views (the take-photo adapter), removing a page's view when the pager drops it.
 */
public class ViewPagerAdapter extends com.selraro.lib.dui.widget.takephoto.ViewPagerAdapter {

    public ViewPagerAdapter(List<View> views) {
        super(views);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
