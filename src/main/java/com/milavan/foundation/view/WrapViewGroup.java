/*
 * Flows child views into rows, starting a new row when the next child would cross the content's
 * right edge. onMeasure and onLayout apply the same wrap rule, so the height built from row
 * heights and vertical gaps matches where children are later placed. The gaps come from
 * setChildViewMargin, and addView can put a padding on each incoming child.
 */
package com.milavan.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when the next child would pass the
 * right edge, e.g. the tag chips of an order. setChildViewMargin sets the gap between two chips
 * of a row and between two rows; setChildViewPadding the padding inside each chip.
 */
public class WrapViewGroup extends ViewGroup {
    private int horizontalMargin;
    private int verticalMargin;
    /**
     * -1 means no chip padding is set; addView pads a child only once both values are zero or
     * more.
     */
    private int childPaddingHorizontal = -1;
    private int childPaddingVertical = -1;

    public WrapViewGroup(Context context) {
        super(context);
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildViewMargin(int horizontalMargin, int verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
        // Gaps change both the size and the positions, so a new measure and layout pass is
        // requested.
        requestLayout();
    }

    /**
     * Padding given to each chip added from now on, e.g. around a label's text.
     */
    public void setChildViewPadding(int horizontalPadding, int verticalPadding) {
        this.childPaddingHorizontal = horizontalPadding;
        this.childPaddingVertical = verticalPadding;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (childPaddingHorizontal >= 0 && childPaddingVertical >= 0) {
            child.setPadding(childPaddingHorizontal, childPaddingVertical, childPaddingHorizontal, childPaddingVertical);
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The row width excludes this view's own padding; UNSPECIFIED leaves rows unbounded, so
        // every child fits on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 keeps a child wider than a whole row on a row of its own instead of wrapping
            // before it. With maxWidth 100, margin 10 and chips 40 wide, x goes 0, 50, 100, and
            // the third chip (100+40 > 100) starts row two, adding the first row's height plus
            // verticalMargin.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + verticalMargin;
                x = 0;
                rowHeight = 0;
            }
            x += w + horizontalMargin;
            // x carries a trailing margin after each child, so it is subtracted to get the row's
            // true right edge.
            widest = Math.max(widest, x - horizontalMargin);
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight;
        // Only an exact width is taken as given; otherwise the widest row plus padding is
        // requested, and resolveSize caps it to an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Mirrors the wrap test in onMeasure, shifted by the left padding, so rows break at
            // the same children and the measured height fits.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalMargin;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalMargin;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
