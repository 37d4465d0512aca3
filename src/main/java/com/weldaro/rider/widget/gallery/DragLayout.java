/*
 * Intercepts a touch stream once the finger has moved upward by more than the system touch slop,
 * then follows the finger with a translation that only goes upward. On release or cancel it either
 * animates the view off the top while fading it out, calling the listener when that animation
 * ends, or animates it back to zero. reset clears the translation, alpha and drag flag so a reused
 * card starts whole.
 */
package com.weldaro.rider.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A card that can be thrown away by dragging it up: released past a third of its height it
 * leaves the screen and tells the listener; released earlier it springs back.
 */
public class DragLayout extends FrameLayout {

    public interface OnDragListener {
        void onViewDisappear();
    }

    private OnDragListener dragListener;
    private final int touchSlop;
    /**
     * Raw screen Y of the last down event, set in both the intercept and the touch paths; the
     * translation is measured from it.
     */
    private float downY;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** Puts the card back in place, as it was before any drag. */
    public void reset() {
        animate().cancel();
        setTranslationY(0);
        setAlpha(1f);
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getRawY() > touchSlop) {
            // Only upward motion counts, because downY minus the current Y is positive only when
            // the finger has moved up. Downward or sideways moves leave the touches to the
            // children.
            dragging = true;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent instead of the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Math.min clamps downward moves to zero, so the card never goes below its place.
                setTranslationY(Math.min(0, ev.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: a 300 px card dragged up 120 px has translation −120, beyond 100, so it
                // leaves the screen; dragged up 90 px it springs back.
                if (-getTranslationY() > getHeight() / 3f) {
                    // The listener is called only after the 200 ms animation ends, and not at all
                    // if reset cancels the animation first.
                    animate().translationY(-getHeight()).alpha(0f).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (dragListener != null) {
                                dragListener.onViewDisappear();
                            }
                        }
                    }).start();
                } else {
                    animate().translationY(0).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
