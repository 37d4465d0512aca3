/*
 * Extends HorizontalScrollView so another component can follow over-scroll. On each onOverScrolled
 * call the normal scroll handling runs first, and then the same four arguments, including whether
 * each axis was clamped, are forwarded to an optional listener.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class DHorizontalScrollView extends HorizontalScrollView {

    Scroller scroller;

    public interface OnOverScrolledListener{

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    /**
     * Null by default, so nothing is forwarded until setOnOverScrolledListener is called; passing
     * null stops forwarding again.
     */
    private OnOverScrolledListener mOnOverScrolledListener;

    public DHorizontalScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public DHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public DHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    public DHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        scroller = new Scroller(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The view's own scroll handling runs before the listener is told.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if(mOnOverScrolledListener != null){
            mOnOverScrolledListener.onOverScrolled(scrollX,scrollY, clampedX,clampedY);
        }
    }

    /**
     * 协同操作
     * @param listener
     */
    public void setOnOverScrolledListener(OnOverScrolledListener listener){
        mOnOverScrolledListener = listener;
    }

}
