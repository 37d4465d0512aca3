/*
 * Lays out child views left to right, starting a new line when the next child plus its horizontal
 * margin would pass the group's width. onMeasure sets padding on each plain child, measures it
 * unconstrained and works out the total height. onLayout then places the children using those
 * measured sizes and the same wrapping rule. Every line starts at the first line's left offset, so
 * wrapped lines line up with the first line instead of being centered on their own. Both passes
 * read the four spacing fields, which hold pixel values.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;

public class HorizontalWrapViewGroup extends ViewGroup {


    /**
     * The starting numbers are replaced in every constructor by init with sizes converted from dp.
     */
    private int PADDING_HOR = 2;
    private int PADDING_VERTICAL = 1;
    private int TEXT_MARGIN = 20;
    private int TEXT_MARGIN_VERTICAL = 15;

    public HorizontalWrapViewGroup(Context context) {
        super(context);
        init(context);
    }

    public HorizontalWrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalWrapViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int viewWidth = right - left;
        int childTotalWidth = 0;
        int totalW = 0;
        // width of the children that fit on the first line, used to center each line
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            final int childWidth = child.getMeasuredWidth();
            if (childTotalWidth + childWidth + TEXT_MARGIN <= viewWidth) {
                childTotalWidth += childWidth + TEXT_MARGIN;
            } else {
                break;
            }
        }
        // The offset is half the leftover width. For example, with viewWidth 100, three 30 px
        // children and margin 5, the first two fit (35 + 35 = 70), the third would make 105, so
        // the offset is 15.
        if (childTotalWidth < viewWidth) {
            totalW = (int) ((viewWidth - childTotalWidth) / 2d);
        }
        // bottom of the current line, without vertical margins
        int totalH = 0;
        int lineCount = 1;
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // totalW is the running right edge plus one trailing margin, so each child spans from
            // totalW - childWidth - TEXT_MARGIN to totalW - TEXT_MARGIN; in the example, child 0
            // gets 15..45 and child 1 gets 50..80.
            totalW += childWidth + TEXT_MARGIN;
            // On overflow the child starts a new line at the first line's offset; in the example,
            // child 2 gets totalW 50 and left 15.
            if (totalW > viewWidth) {
                lineCount++;
                totalW = (int) ((viewWidth - childTotalWidth) / 2d) + childWidth + TEXT_MARGIN;
            }

            // Lines are stacked by the current child's height, so rows are evenly spaced only when
            // all children share one height.
            totalH = childHeight * lineCount;
            child.layout(totalW - childWidth - TEXT_MARGIN, totalH - childHeight + (lineCount - 1) * TEXT_MARGIN_VERTICAL,
                    totalW - TEXT_MARGIN, totalH + (lineCount - 1) * TEXT_MARGIN_VERTICAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // all views total height
        int totalH = 0;
        int count = getChildCount();
        int lineCount = 1;
        // real used width
        int totalW = 0;
        // left offset of wrapped lines, matching the centering done in onLayout
        int lineOffset = 0;
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);
            // Only children that are not ViewGroups get padding. The tag must be null or a
            // Boolean, because any other tag fails the cast; a null tag counts as true.
            if (!(child instanceof ViewGroup)) {
                Boolean isTag = false;
                if (child.getTag() == null) {
                    isTag = true;

                } else {
                    isTag = (Boolean) child.getTag();
                }
                int textVerticalPadding = isTag ? PADDING_VERTICAL : 0;
                // !!! this line can set padding for TextView
                child.setPadding(PADDING_HOR, textVerticalPadding, PADDING_HOR, textVerticalPadding);
            }
            // compute the view's width & height
            child.measure(0, 0);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            totalW += childWidth + TEXT_MARGIN;
            // if now total width greater than ViewGroup's width , we need to add the line height
            if (totalW > width) {
                lineCount++;
                if (lineCount == 2) {
                    // The offset is set once, on the first wrap, as half the space left on the
                    // first line, matching the centering in onLayout; all later lines reuse it.
                    lineOffset = (int) ((width - (totalW - childWidth - TEXT_MARGIN)) / 2d);
                }
                totalW = lineOffset + childWidth + TEXT_MARGIN;
            }
            // This is the height through the current line: lineCount child heights plus the
            // vertical gaps between the lines. The largest value over all children becomes the
            // group height.
            int childTotalHeight = (childHeight + TEXT_MARGIN_VERTICAL) * lineCount - TEXT_MARGIN_VERTICAL;
            if (childTotalHeight > totalH) {
                totalH = childTotalHeight;
            }
        }
        // should set self height and width to ViewGroup
        setMeasuredDimension(width, totalH);
    }

    /**
     * Converts dp sizes to pixels for the current display through DisplayUtil.
     */
    private void init(Context context) {
        PADDING_HOR = DisplayUtil.dip2px(context, 2);
        PADDING_VERTICAL = DisplayUtil.dip2px(context, 1);
        TEXT_MARGIN = DisplayUtil.dip2px(context, 5);
        TEXT_MARGIN_VERTICAL = DisplayUtil.dip2px(context, 8);
    }

    /**
     * The values are pixels and take effect in the next measure pass, which is where the padding
     * is applied.
     */
    public void setChildViewPadding(int leftPadding, int verticalPadding) {
        PADDING_HOR = leftPadding;
        PADDING_VERTICAL = verticalPadding;
    }

    /**
     * The margins are pixels and are read by both onMeasure and onLayout.
     */
    public void setChildViewMargin(int hPadding, int vPadding) {
        TEXT_MARGIN = hPadding;
        TEXT_MARGIN_VERTICAL = vPadding;
    }
}
