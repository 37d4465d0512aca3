/*
 * Extends GridView with a public canScroll flag. While the flag is false, move events are reported
 * unhandled, so dragging does not scroll the grid, while other touch actions still reach GridView.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView extends GridView {

    /**
     * False by default, so drag scrolling stays off until a caller sets it.
     */
    public boolean canScroll = false;
    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!canScroll && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
