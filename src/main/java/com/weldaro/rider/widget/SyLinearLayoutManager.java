/*
 * Measures every adapter item on each measure pass and records the tallest one, including its top
 * and bottom margins. Unless the height spec is EXACTLY or the list is empty, it then sets the
 * list's own height to that value plus padding. getMaxHeight reports the value from the latest
 * onMeasure, so it reads zero before the first pass.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that sizes a wrap-content list to its tallest item, so a horizontal list
 * inside a dialog is as high as its highest card. getMaxHeight gives that height.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    private int maxHeight;

    public SyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int itemCount = state.getItemCount();
        int tallest = 0;
        for (int i = 0; i < itemCount; i++) {
            // A view is bound for every position, not only the visible ones, so the cost grows
            // with the item count; each view goes back to the recycler once it is measured.
            View view = recycler.getViewForPosition(i);
            if (view == null) {
                continue;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            tallest = Math.max(tallest, view.getMeasuredHeight() + p.topMargin + p.bottomMargin);
            recycler.recycleView(view);
        }
        maxHeight = tallest;
        // An EXACTLY height spec wins over the tallest item, and an empty list also takes the
        // default measure because its tallest height would be zero.
        if (itemCount == 0 || View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // The width is taken from the spec as is. Example: items 120 and 180 px high, no margins
        // and 8 px padding top and bottom give a height of 180 + 8 + 8 = 196 px.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), tallest + getPaddingTop() + getPaddingBottom());
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
