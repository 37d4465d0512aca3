/*
 * A ListView that takes a touch gesture from its children only once the gesture detector reports a
 * scroll that is mostly vertical, so other swipes stay with the child rows.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class DoubleListView extends ListView{
    private GestureDetector mGestureDetector;
    public DoubleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    public DoubleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        // Fading edges are turned off only in this constructor.
        setFadingEdgeLength(0);
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ListView still tracks the event, but its return value is ignored; the detector alone
        // decides interception.
        super.onInterceptTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev);
    }

    // Return true if we're scrolling mainly in the y direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // More than twice as vertical as horizontal counts: dy 30 and dx 10 give 3. When dx is
            // 0 the ratio is infinite, or NaN when both are 0, which returns false.
            if (Math.abs(distanceY) / Math.abs(distanceX) > 2) {
                return true;
            }
            return false;
        }

    }
}
