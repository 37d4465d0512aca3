package com.weldaro.rider.ordermap.slader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Order-map sliding panel: the served panel, whose slide listeners also get the panel's full travel
 * in px, and whose drag view can stop toggling the panel on a click.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset, int finalMoveDistances);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private View mDragView;
    private boolean mDragViewClickAble = true;

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addPanelSlideListener(final PanelSlideListener listener) {
        super.addPanelSlideListener(new com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                listener.onPanelSlide(panel, slideOffset, getSlideRange());
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                listener.onPanelStateChanged(panel, previousState, newState);
            }
        });
    }

    /** The panel's travel from collapsed to expanded: the sliding child's height less the panel height. */
    private int getSlideRange() {
        View slideable = getChildCount() > 1 ? getChildAt(1) : null;
        return slideable == null ? 0 : Math.max(0, slideable.getMeasuredHeight() - getPanelHeight());
    }

    /** A touch that starts above the panel (e.g. on the map when it is collapsed) is left to the views below. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View slideable = getChildCount() > 1 ? getChildAt(1) : null;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && slideable != null && ev.getY() < slideable.getTop()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setDragView(View dragView) {
        super.setDragView(dragView);
        mDragView = dragView;
        if (dragView != null && !mDragViewClickAble) {
            dragView.setOnClickListener(null);
            dragView.setClickable(false);
        }
    }

    public void setDragViewClickAble(boolean clickAble) {
        mDragViewClickAble = clickAble;
        setDragView(mDragView);
    }
}
