package com.selraro.lib.dui.widget.takephoto;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a pinch can end with a pointer the pager no longer knows,
 * which ViewPager reports as IllegalArgumentException; such events are dropped.
 */
public class ScrollPhotoViewPager extends ViewPager {

    public ScrollPhotoViewPager(Context context) {
        super(context);
    }

    public ScrollPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
