/*
 * SwipeRefreshLayout that declines to take over a gesture once the finger has moved sideways
 * beyond the touch slop, leaving horizontal drags to its children.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新的自定义，增加拦截touchEvent
 */
public class DwdSwipeRefreshView extends SwipeRefreshLayout {

    private float mPrevX;
    private int mTouchSlop;

    public DwdSwipeRefreshView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DwdSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;

            // Distance is measured from the down position: with a slop of 24px, a 30px sideways
            // move returns false so the child keeps the gesture, whatever the vertical motion.
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                final float xDiff = Math.abs(eventX - mPrevX);
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }
}
