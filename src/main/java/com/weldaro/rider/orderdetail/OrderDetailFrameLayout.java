/*
 * A full-screen panel that slides in from the right and can be dismissed by dragging it to the
 * right. Touches pass to its children until a mostly horizontal, rightward move covers a tenth of
 * the width. The layout then intercepts the gesture and follows the finger with its translation.
 * On release it either slides out and reports the reason to its listener, or springs back to zero.
 */
package com.weldaro.rider.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class OrderDetailFrameLayout extends FrameLayout {
    private static final float DRAG_THRESHOLD_RATIO = 0.10f;
    private static final float SWIPE_THRESHOLD_RATIO = 0.25f;
    private static final long ANIMATION_DURATION = 200;
    /**
     * A move counts as a drag only if its angle from the horizontal is below this value.
     */
    private static final double ANGLE_THRESHOLD_DEGREES = 15.0f;

    private float downRawX;
    private float downRawY;
    private float originalTranslationX;
    private boolean isDragging;
    private boolean showOnTransEnd;
    private OnAnimationEndListener mListener;

    public OrderDetailFrameLayout(Context context) {
        super(context);
    }

    public OrderDetailFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderDetailFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float currentRawX = event.getRawX();
        float currentRawY = event.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = currentRawX;
                downRawY = currentRawY;
                isDragging = false;
                // Captured on down so that later moves translate relative to where the panel
                // already was.
                originalTranslationX = getTranslationX();
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    float dx = currentRawX - downRawX;
                    float dy = currentRawY - downRawY;
                    if (shouldStartDrag(dx, dy)) {
                        isDragging = true;
                        // Subtracts the distance already moved so the panel starts from where it
                        // is instead of jumping; with a width of 1000, a drag that starts at dx
                        // 120 and then reaches dx 150 gives a translation of 30.
                        originalTranslationX -= dx; // 补偿子View事件
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        // FrameLayout does not intercept by default, so children keep receiving events until a
        // drag starts.
        return super.onInterceptTouchEvent(event);
    }

    private boolean shouldStartDrag(float dx, float dy) {
        // Leftward or purely vertical moves never start a drag.
        if (dx <= 0) return false; // 只处理右滑

        // 角度检测
        double angle = Math.toDegrees(Math.atan2(Math.abs(dy), Math.abs(dx)));
        // With dx 200 and dy 50 the angle is about 14 degrees and passes; dy 60 gives about 16.7
        // degrees and is rejected.
        if (angle >= ANGLE_THRESHOLD_DEGREES) return false;

        // 距离检测
        return Math.abs(dx) > getWidth() * DRAG_THRESHOLD_RATIO;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleActionUp(event);
                return true;
        }
        // While dragging, every other action is consumed as well.
        return true;
    }

    private void handleActionMove(MotionEvent event) {
        float currentRawX = event.getRawX();
        float dx = currentRawX - downRawX;
        // originalTranslationX already carries the offset from the drag start, so the panel
        // follows the finger from there.
        float newTranslationX = originalTranslationX + dx;

        // 限制只能向右滑动
        newTranslationX = Math.max(newTranslationX, 0);
        setTranslationX(newTranslationX);
    }

    private void handleActionUp(MotionEvent event) {
        float currentRawX = event.getRawX();
        // Measured from the down position rather than from the translation; with a width of 1000,
        // a release at dx 300 passes the 250 threshold and slides out.
        float dx = currentRawX - downRawX;

        // 判断是否超过滑动阈值
        if (dx > getWidth() * SWIPE_THRESHOLD_RATIO) {
            // This string reaches the listener as the reason.
            hideLayoutWithAnimation("onTouchPop");
        } else {
            animateBack();
        }
        isDragging = false;
    }

    public void setAnimationEndListener(OnAnimationEndListener listener) {
        mListener = listener;
    }

    public void hideLayoutWithAnimation(String from) {
        animate()
                .translationX(getWidth())
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    // Set before the listener runs, so the callback sees the panel already gone.
                    setVisibility(GONE); // 动画结束后设置为不可见
                    if (mListener != null) mListener.onAnimationEnd(from);
                })
                .start();
    }

    public void showLayoutWithAnimation() {
        // With showOnTransEnd set, visibility stays as it was during the slide and only becomes
        // VISIBLE in the end action.
        if (!showOnTransEnd) setVisibility(VISIBLE); // 立即显示
        animate()
                .translationX(0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> {
                    if (showOnTransEnd) setVisibility(VISIBLE);
                })
                .start();
    }

    private void animateBack() {
        // Springs back without changing visibility or notifying the listener.
        animate()
                .translationX(0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    public void setShowOnTransEnd(boolean show) {
        showOnTransEnd = show;
    }

    // 回调接口（通知宿主页动画结束）
    public interface OnAnimationEndListener {
        void onAnimationEnd(String reason);
    }
}
