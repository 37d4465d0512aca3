/*
 * Measures how far a ScrollView, ListView or RecyclerView has scrolled from its top, or how much
 * content is left below its visible area. A null view, a list with no children or no adapter, and
 * any other view type all give 0. For the two list types, the rows that are not on screen are
 * estimated by assuming each has the height of one visible row. The result is exact only when
 * every row is the same height.
 */
package com.weldaro.rider.ordermap.slader;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 滚动视图辅助类
 */

public class ScrollableViewHelper {
    /**
     * 获取滚动视图的滚动位置
     *
     * @param scrollableView 滚动视图
     * @param isTop          true返回距顶部的滚动距离，false返回距底部的剩余距离
     * @return 滚动距离
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isTop) {
        // A null view gives 0 in both directions. Callers cannot tell this apart from a view that
        // sits exactly at the top or bottom.
        if (scrollableView == null) {
            return 0;
        }

        if (scrollableView instanceof ScrollView) {
            //ScrollView类型
            // 滚动距离计算公式
            //top：ScrollView Y轴滚动的距离
            //height：ScrollView本身高度
            //bottom：ScrollView里内容实际高度
            //bottom - height - top = 0 的时候代表到底部啦~
            //bottom - height - top > 0 代表没有滚动到底部
            int top = scrollableView.getScrollY();
            if (isTop) {
                return top;
            }
            ScrollView scrollView = (ScrollView) scrollableView;
            int height = scrollView.getHeight();
            int bottom = scrollView.getChildAt(0).getBottom();
            // Worked example: content bottom 2000, view height 800, scrollY 1200 gives 2000 - (800
            // + 1200) = 0, so the view is at the bottom. With scrollY 700 it gives 500 px still
            // below.
            return bottom - (height + top);
        }

        //ListView
        if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;

            // With no children attached, this falls past the RecyclerView check, which cannot
            // match a ListView, and ends at the final return of 0.
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }

                if (isTop) {
                    View firstItem = listView.getChildAt(0);
                    // The first visible row's height times its adapter index estimates the rows
                    // above it, and its top (zero or negative) adds the part already scrolled off.
                    // Example: height 100, index 5, top -30 gives 500 + 30 = 530.
                    return firstItem.getHeight() * listView.getFirstVisiblePosition() - firstItem.getTop();
                } else {
                    View lastItem = listView.getChildAt(listView.getChildCount() - 1);
                    // The last visible row's bottom plus the estimated height of the rows after
                    // it, minus the list's bottom. Example: 20 items, last visible index 9, row
                    // height 100, row bottom 1050, list bottom 1000 gives 1050 + 100 * 10 - 1000 =
                    // 1050.
                    return lastItem.getBottom() + lastItem.getHeight() * (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) - listView.getBottom();
                }
            }
        }

        //RecyclerView
        if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;

            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (recyclerView.getAdapter() == null) {
                    return 0;
                }

                if (isTop) {
                    View firstItem = recyclerView.getChildAt(0);
                    // Decorated sizes come from the layout manager, so item decorations such as
                    // dividers are counted in the estimate. The index comes from the child's
                    // layout position, not from its position among the children.
                    return layoutManager.getDecoratedMeasuredHeight(firstItem) * recyclerView.getChildLayoutPosition(firstItem) - layoutManager.getDecoratedTop(firstItem);
                } else {
                    View lastItem = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    return layoutManager.getDecoratedBottom(lastItem) + layoutManager.getDecoratedMeasuredHeight(lastItem) * (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(lastItem) - 1) - recyclerView.getBottom();
                }
            }
        }

        // Also reached for lists with no attached children and for view types not handled above.
        return 0;
    }
}
