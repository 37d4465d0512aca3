/*
 * Places children left to right and wraps to a new row when the next child would pass the measured
 * width, with fixed gaps between children and between rows. onMeasure splits the visible children
 * into rows and records each row's height. onLayout places children from those lists, so it
 * depends on a measure pass having run first.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流自适应布局。
 */
public class FlowLayout extends LinearLayout {

    private List<List<View>> mAllViews = new ArrayList<List<View>>(); // 记录所有子View
    private List<Integer> mLineHeight = new ArrayList<Integer>(); // 记录每行高度
    /**
     * Both gaps start as dp values and init converts them to pixels, truncating; at density 2 they
     * become 10.
     */
    private int horizontalMargin = 5; // 左右的margin
    private int verticalMargin = 5; // 上下的margin

    public FlowLayout(Context context) {
        super(context);
        init(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        horizontalMargin =
            (int)(horizontalMargin * context.getResources().getDisplayMetrics().density);
        verticalMargin = (int)(verticalMargin * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mAllViews.clear();
        mLineHeight.clear();
        // 获得控件的全部宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Starts at one gap as the left inset, and each child adds its width plus one gap. At
        // width 300, gap 10 and three children 100 wide, the line grows to 120, then 230. The
        // third child would need 100+230=330, so it starts row two.
        int lineWidth = horizontalMargin;
        int lineHeight = 0;

        List<View> lineView = new ArrayList<View>();

        // 获取子控件的个数
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();

            // A child wider than the whole row still lands on an empty row, so every visible child
            // is placed.
            if (cWidth + lineWidth > width && !lineView.isEmpty()) { // 超过控件宽度则另换一行显示
                mAllViews.add(lineView);
                mLineHeight.add(lineHeight);
                lineWidth = horizontalMargin;
                lineView = new ArrayList<View>();
                lineHeight = 0;
            }

            lineView.add(childView);
            lineWidth += cWidth + horizontalMargin;
            lineHeight = Math.max(lineHeight, cHeight);
        }
        // The last row is always added, so with no visible children the height is two vertical
        // gaps.
        mAllViews.add(lineView);
        mLineHeight.add(lineHeight);

        int height = verticalMargin;
        for (Integer lHeight : mLineHeight) {
            height += lHeight + verticalMargin;
        }

        // Width is the spec size whatever its mode, and padding is not counted.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores l, t and padding; coordinates start at this view's own top-left.
        int left = horizontalMargin;
        int top = verticalMargin;

        int lineNum = mAllViews.size();
        for (int i = 0; i < lineNum; i++){
            // 每行的所有的view
            List<View> lineViews = mAllViews.get(i);
            for (View childView : lineViews) {
                childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
                left += childView.getMeasuredWidth() + horizontalMargin;
            }
            top += mLineHeight.get(i) + verticalMargin;
            left = horizontalMargin;
        }
    }
}
