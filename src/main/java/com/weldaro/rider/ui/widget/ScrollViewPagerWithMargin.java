/*
 * Lays out its children side by side, one full page width each, and pages between them
 * horizontally with a Scroller. Every scroll target is shifted by small values passed through
 * PhoneUtils.dipToPixel, so no page sits exactly at a multiple of the width. onInterceptTouchEvent
 * takes the gesture once a horizontal move passes the touch slop, or at once if a scroll is still
 * running. onTouchEvent then drags the content and, on release, picks a page from the fling
 * velocity or from the nearest page. Both touch methods share downX, downY and draggingState. When
 * scrolling is disabled, page changes jump at once and touches are left to the children.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;

public class ScrollViewPagerWithMargin extends ViewGroup {
    private static final int SNAP_BACKWARD = 0;
    private static final int SNAP_FORWARD = 1;
    private static final String TAG = "ScrollLayout";
    /**
     * Pixels per second, because onTouchEvent computes velocity over a 1000 ms unit.
     */
    private static final int MIN_FLING_VELOCITY = 600;
    private Context context;
    private Scroller scroller;
    /**
     * currentScreen is the page index used for every snap and for the listener; screenIndex only
     * seeds it in the constructor.
     */
    private int currentScreen = 0;
    private int screenIndex = 0;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * 0 means the gesture is not claimed; any other value makes onInterceptTouchEvent steal the
     * events for onTouchEvent.
     */
    private int draggingState = 0;

    private boolean scrollEnabled = true;

    public void setIsScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public ScrollViewPagerWithMargin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScrollViewPagerWithMargin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = new Scroller(context);
        currentScreen = screenIndex;

        // The system's scaled touch slop is the distance a finger must travel before
        // onInterceptTouchEvent treats the motion as a horizontal drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children that are GONE take no space, so the next visible child starts where the
            // last visible one ended.
            if (childView.getVisibility() != View.GONE) {
                int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Page positions are computed from getWidth(), so both dimensions must be fixed by the
        // parent; any other mode throws.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child gets the parent's exact specs and is therefore exactly one page wide,
            // which the width arithmetic in the snap methods assumes.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Each measure pass moves straight to the current page plus an offset, with no animation;
        // for example, a width of 1080 on page 1 scrolls to 1080 plus dipToPixel of 6f.
        scrollTo(currentScreen * width + PhoneUtils.dipToPixel(context, 6f), 0);
    }

    public void snapToNearestScreen() {
        int width = getWidth();
        // Rounds to the nearest page; for example, a width of 1080 and a scrollX of 1700 give
        // (1700 + 540) / 1080 = 2, a forward snap, while only page 0 snaps backward.
        int screenIndex = (getScrollX() + (width / 2)) / width;
        if (screenIndex == 0) {
            snapToScreen(screenIndex, SNAP_BACKWARD);
        } else {
            snapToScreen(screenIndex, SNAP_FORWARD);
        }
    }

    public void snapToScreen(int whichScreen, int snapDirection) {
        if (!scrollEnabled) {
            setToScreen(whichScreen);
        } else {
            smoothScrollToScreen(whichScreen, snapDirection);
        }
    }

    public void smoothScrollToScreen(int whichScreen, int snapDirection) {
        // Clamps the target to the range 0 to childCount - 1, so with no children the target
        // becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // Compares against the page boundary without the offsets, so a view already sitting at an
        // offset position still animates.
        if (getScrollX() != (whichScreen * getWidth())) {
            int delta = whichScreen * getWidth() - getScrollX();
            if (snapDirection == SNAP_FORWARD) {
                // Forward snaps stop short of the page by dipToPixel of 10f, and backward snaps
                // stop past it by dipToPixel of 6f. For example, a scrollX of 1200 and target page
                // 1 at width 1080 give a delta of -120 and a 120 ms animation, since the duration
                // is one millisecond per pixel.
                scroller.startScroll(getScrollX(), 0, delta - PhoneUtils.dipToPixel(context, 10f), 0, Math.abs(delta) * 1);
            } else {
                scroller.startScroll(getScrollX(), 0, delta + PhoneUtils.dipToPixel(context, 6f), 0, Math.abs(delta) * 1);
            }

            // currentScreen changes and the listener is told as soon as the animation starts, not
            // when it ends.
            currentScreen = whichScreen;
            invalidate();
            if (listener != null) {
                listener.onScreenChanged(currentScreen);
            }
        }
    }

    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;

        // Jumps with no animation and always uses the backward-style offset of dipToPixel of 6f.
        scrollTo(whichScreen * getWidth() + PhoneUtils.dipToPixel(context, 6f), 0);
        if (listener != null) {
            listener.onScreenChanged(currentScreen);
        }
    }

    public int getCurScreen() {
        return currentScreen;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each call applies the Scroller's next position,
        // and postInvalidate asks for another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private VelocityTracker velocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            if (velocityTracker == null) {
                // One tracker is reused for the whole gesture and is recycled on ACTION_UP.
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);

            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            switch (action) 
                //如果当前的Scroller还没有完全停留下来，但是当
                //用户开始触摸屏幕去Touch事件，就停止当前的Scroll
            {
                case MotionEvent.ACTION_DOWN:
                    // A touch during a running snap stops the animation where it is, so the finger
                    // takes over from that position.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    downX = x;
                    downY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) (downX - x);
                    int moveY = (int) (downY - y);

                    // The content follows the finger whenever the horizontal step is 200 px or
                    // more, or the vertical step is 10 px or less. downX and downY advance each
                    // time, so every scrollBy moves only by the step since the last applied event.
                    if (Math.abs(moveX) >= 200 || Math.abs(moveY) <= 10) {
                        downY = y;
                        downX = x;
                        scrollBy(moveX, 0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    snapToNearestScreen();
                    draggingState = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    //判断一秒内移动了多少个像素
                    final VelocityTracker tracker = velocityTracker;
                    // Positive xVelocity means the finger moved right, which leads to the previous
                    // page; negative means it moved left, which leads to the next page.
                    tracker.computeCurrentVelocity(1000);
                    int xVelocity = (int) tracker.getXVelocity();
                    // A fling past 600 px/s changes the page by exactly one, but not beyond the
                    // first or last page; slower releases snap to the nearest page.
                    if (xVelocity > MIN_FLING_VELOCITY && currentScreen > 0) {
                        snapToScreen(currentScreen - 1, SNAP_BACKWARD);
                    } else if (xVelocity < -MIN_FLING_VELOCITY && currentScreen < getChildCount() - 1) {
                        snapToScreen(currentScreen + 1, SNAP_FORWARD);
                    } else {
                        snapToNearestScreen();
                    }

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    draggingState = 0;
                    break;
            }
        } else {
            // Returning false while scrolling is disabled lets the touch go to other views.
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            //    当屏幕检测到用户的touch时会触发此方法

            if (event.getAction() == MotionEvent.ACTION_MOVE && draggingState != 0) {
                // Once the gesture is claimed, each later MOVE is taken at once, without checking
                // the slop again.
                return true;
            }

            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //处理ACTION_DOWN事件
                    downX = x;
                    downY = y;
                    // A touch landing during a running scroll is claimed at once, so the user can
                    // catch the page mid-animation.
                    draggingState = scroller.isFinished() ? 0 : 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) Math.abs(downX - x);
                    // Only horizontal distance counts here, so vertical moves stay with the
                    // children.
                    if (moveX > touchSlop) {
                        draggingState = 1;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    draggingState = 0;
                    break;
            }
            // Returning true sends the rest of the gesture to onTouchEvent, which keeps using the
            // downX and downY set here.
            return draggingState != 0;
        }
    }

    private OnViewChangeListener listener;

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onScreenChanged receives the clamped page index each time a snap or jump changes the page.
     */
    public static interface OnViewChangeListener {
        public void onScreenChanged(int idx);
    }
}
