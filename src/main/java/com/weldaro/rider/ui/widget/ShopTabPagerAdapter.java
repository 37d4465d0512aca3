package com.weldaro.rider.ui.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter of the shop tabs that ViewPagerIndicator reads badge data from: per tab the badge
 * type (0 none, 1 blue count, 2 red dot) and the count of orders not yet entered.
 */
public abstract class ShopTabPagerAdapter extends PagerAdapter {

    public abstract int getPointType(int position, int selectedIndex);

    public abstract int getNoEnterOrderCount(int position);
}
