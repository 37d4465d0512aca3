/*
 * Builds a tab strip inside a horizontal scroll view, with the indicator layer and the title row
 * stacked in one frame. notifyDataSetChanged recreates both from the adapter and then reselects
 * currentIndex. onPageSelected recolours the titles at once but posts the indicator move and the
 * scroll until after layout, when title edges are known. Adjust mode is read when title layout
 * params are made, so it must be set before the rebuild.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of tab titles from its adapter with the adapter's indicator under the current one. In
 * adjust mode the titles share the width equally; otherwise they keep their own width and the
 * row scrolls so the current title sits at scrollPivotX of the width.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    private final FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    /**
     * Selected page, kept across rebuilds unless it falls outside the new count.
     */
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content frame to at least the visible width, which lets
        // weighted titles in adjust mode split that width.
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        // Added before the titles, so the indicator draws beneath them; both fill the same frame,
        // so title edges are also indicator coordinates.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setAdjustMode(boolean adjustMode) {
        // Title widths read this only in notifyDataSetChanged, so set it before setAdapter; the
        // posted scroll step reads it on every selection.
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /** Rebuilds the titles and the indicator from the adapter, keeping the current page. */
    public void notifyDataSetChanged() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so child positions can fall behind adapter
            // indices.
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // For example, index 4 with a new count of 3 goes back to 0; with count 0 it stays 0, and
        // the posted step finds no title and returns.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        onPageSelected(currentIndex);
    }

    public void onPageSelected(final int position) {
        // Stored first so runnables already posted for earlier positions see they are stale.
        currentIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                // Compares against child positions, and count is the child count, not the adapter
                // count.
                if (i == position) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
        // Positions are known only after layout, so the indicator and scroll follow it.
        post(new Runnable() {
            @Override
            public void run() {
                // Skips a step that a newer selection has superseded, or one whose title is gone
                // after a rebuild.
                if (position != currentIndex || position >= titleContainer.getChildCount()) {
                    return;
                }
                View title = titleContainer.getChildAt(position);
                if (indicator != null) {
                    indicator.onPageSelected(position, title.getLeft(), title.getRight());
                }
                if (!adjustMode) {
                    // For example, a title at 300..500 in a 360-wide navigator with pivot 0.5 has
                    // centre 400 and scrolls to 400 - 180 = 220; a centre of 100 would give -80,
                    // clamped to 0.
                    int center = (title.getLeft() + title.getRight()) / 2;
                    scrollView.smoothScrollTo(Math.max(0, center - (int) (getWidth() * scrollPivotX)), 0);
                }
            }
        });
    }
}
