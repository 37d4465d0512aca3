/*
 * Measures the list at the full height of all its rows, then clamps that height to maxHeight and
 * minHeight when either is positive.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.milavan.sdk.base.utils.CNLog;

public class AdjustListView extends ListView {

    private int maxHeight;
    private int minHeight;

    public AdjustListView(Context context) {
        super(context);
    }

    public AdjustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST,
        // ListView measures all of its rows instead of fitting a parent limit.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);

        CNLog.d(String.format("measureHeight:%s  minHeight:%s  maxHeight:%s", getMeasuredHeight(), minHeight, maxHeight));
        // Zero, the default, turns a bound off. maxHeight is checked first, so it wins when both
        // apply: content 900 with max 600 gives 600, and content 100 with min 200 gives 200.
        if (maxHeight > 0 || minHeight > 0) {
            int measureHeight = getMeasuredHeight();
            if (maxHeight > 0 && measureHeight > maxHeight) {
                setMeasuredDimension(getMeasuredWidth(), maxHeight);
            } else if (measureHeight < minHeight) {
                setMeasuredDimension(getMeasuredWidth(), minHeight);
            }
        }
    }

    /**
     * The setters only store the bound; it takes effect on the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }
}
