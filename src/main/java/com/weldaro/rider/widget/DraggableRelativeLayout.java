/*
 * A RelativeLayout holding one child button, found by id after inflation, that the user can drag
 * after a long press. dispatchTouchEvent starts a half-second timer when a touch lands on the
 * child; if the timer fires, the child becomes movable, and ViewDragHelper captures it and keeps
 * it inside the layout. On release the position is saved under two keys in ShareStoreHelper.
 * onSizeChanged reads those keys back into latestLeft/latestTop, and onLayout then places the
 * child there, overriding RelativeLayout's own placement.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;

public class DraggableRelativeLayout extends RelativeLayout {

    private DragLayoutListener listener;

    private View childView;

    /**
     * The largest left and top that keep the child fully inside this layout, recomputed in
     * onSizeChanged.
     */
    private int wRange;
    private int hRange;

    private int width;

    private int height;

    /**
     * Where onLayout puts the child; updated when a drag ends and when the size changes.
     */
    private int latestTop;
    private int latestLeft;

    private int childViewWidth;
    private int childViewHeight;

    //这个主要用在检测长按和滑动
    private boolean isMovable;


    public interface DragLayoutListener {
        public void onChildLongPress();
    }

    ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            if (view == childView) {
                return isMovable;
            }
            return false;
        }


        /**
         * @param child 被拖动的子VIewGroup对象
         * @param left child 的新位置
         * @param dx 这次拖动的横向位移
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With wRange 880, a left of −20 becomes 0 and 900 becomes 880; the vertical clamp
            // works the same against hRange.
            if (left < 0) {
                return 0;
            }
            if (left > wRange) {
                return wRange;
            }
            return left;
        }


        /**
         * @param view 被拖动的子VIewGroup对象
         * @param top view 的新位置
         * @param dy 这次拖动的纵向位移
         */
        @Override
        public int clampViewPositionVertical(View view, int top, int dy) {
            if (top < 0) {
                return 0;
            }
            if (top > hRange) {
                return hRange;
            }
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return wRange;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return hRange;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            isMovable = false;
            stopAnim();
            // Records where the child was dropped so the next onLayout keeps it there instead of
            // moving it back.
            latestLeft = childView.getLeft();
            latestTop = childView.getTop();
            // A release touching the left or top edge saves that coordinate as 1, so it passes the
            // > 0 check in onSizeChanged and the child comes back where it was dropped.
            if (latestLeft > 0 && latestTop > 0) {
                ShareStoreHelper.putInt(DwdApplication.getInstance(), "REFRESH_BUTTON_X", latestLeft);
                ShareStoreHelper.putInt(DwdApplication.getInstance(), "REFRESH_BUTTON_Y", latestTop);
            }
            else {
                ShareStoreHelper.putInt(DwdApplication.getInstance(), "REFRESH_BUTTON_X", Math.max(latestLeft, 1));
                ShareStoreHelper.putInt(DwdApplication.getInstance(), "REFRESH_BUTTON_Y", Math.max(latestTop, 1));
            }
        }
    };

    private Handler mHandler = new Handler();

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // A Boolean false tag on the child turns dragging off; a null tag or any other tag
            // allows it, notifies the listener and enlarges the child as a cue.
            if (childView.getTag() != null
                    && childView.getTag() instanceof Boolean
                    && !((Boolean)childView.getTag())) {
                isMovable = false;
            } else {
                isMovable = true;
                if (listener != null) {
                    listener.onChildLongPress();
                }
                startAnim();
            }
            mHandler.removeCallbacks(this);
        }
    };

    //这个主要用作判断是点击还是长按规则如下：
    //如果长按时间小于  longPressDuration --是一般的点击
    //如果大于longPressDuration，Children item可以被拖动
    private long longPressDuration = 500;

    /**
     * The helper is built during field initialisation with callback, which is declared earlier in
     * the class and so is already assigned.
     */
    private ViewDragHelper mViewDragHelper = ViewDragHelper.create(this,
            callback);

    private void startAnim() {
        // Enlarges the child to 110% at 70% opacity over 250 ms; stopAnim returns both to normal.
        childView.animate().scaleX(1.1f).scaleY(1.1f).alpha(0.7f).setDuration(250);
    }

    private void stopAnim() {
        childView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(250);
    }

    public DraggableRelativeLayout(Context context) {
        this(context, null);
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the helper are printed and dropped, and the method always returns true
        // so this layout keeps receiving the gesture's later events.
        try {
            mViewDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction();
            // The raw action is not masked, so pointer-down and pointer-up of extra fingers fall
            // to the default case.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (isTouchOnChildView((int) event.getX(),
                            (int) event.getY())) {
                        // Long press starts only when the first finger lands on the child.
                        mHandler.postDelayed(longPressRunnable, longPressDuration);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mHandler.removeCallbacks(longPressRunnable);
                    if (isMovable) {
                        stopAnim();
                        isMovable = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!isTouchOnChildView((int) event.getX(),
                            (int) event.getY())) {
                        // Moving off the child before the timer fires cancels the long press.
                        mHandler.removeCallbacks(longPressRunnable);
                    }
                    break;
                default:
                    break;
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            // An exception while dispatching reports the event as not handled.
            return false;
        }

    }

    private boolean isTouchOnChildView(int touchX, int touchY) {
        int left = childView.getLeft();
        int top = childView.getTop();
        // Edges count as inside; the test uses the child's current position and the size recorded
        // in onSizeChanged.
        if (touchX >= left && touchX <= left + childViewWidth && touchY >= top
                && touchY <= top + childViewHeight) {
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The child's size is the one recorded in onSizeChanged, so it changes only when this
        // layout's size changes.
        childView.layout(latestLeft, latestTop, latestLeft + childViewWidth,
                latestTop + childViewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        childViewWidth = childView.getMeasuredWidth();
        childViewHeight = childView.getMeasuredHeight();
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        hRange = height - childViewHeight;
        // A 1080 × 1600 layout with a 200 × 200 child gives wRange 880 and hRange 1400.
        wRange = width - childViewWidth;

        int x = ShareStoreHelper.getInt(DwdApplication.getInstance(), "REFRESH_BUTTON_X");
        int y = ShareStoreHelper.getInt(DwdApplication.getInstance(), "REFRESH_BUTTON_Y");
        // A stored value of 0 or less on either axis falls back to the default spot; for the
        // example above that is left 440 and top 1370, 30 px above the lowest allowed top.
        if (x > 0 && y > 0) {
            latestLeft = x;
            latestTop = y;
        } else {
            //水平居中，靠近底部显示
            latestLeft = wRange / 2;
            latestTop = hRange - 30;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every other method reads childView, so the layout must contain a view with this id.
        childView = findViewById(R.id.dwd_refresh_button);
    }

    public View getChildView() {
        return childView;
    }

    public void setDragLayoutlistener(DragLayoutListener listener) {
        this.listener = listener;
    }

}
