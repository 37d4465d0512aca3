/*
 * Keeps the activity's content view sized to the part of the window left visible, so it shrinks
 * when the soft keyboard covers the screen and grows back when the keyboard hides. assistActivity
 * builds an instance that hooks a global layout listener on the first child of the content frame.
 * On each layout pass it measures the bottom of the visible frame and, only when that value
 * changed, rewrites the child's layout height and requests a new layout.
 */
package com.weldaro.rider.orderdetail;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 通过调整activity中的根布局高度来自主实现SOFT_INPUT_ADJUST_RESIZE的效果
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity (Activity activity) {
        // The instance is not stored; the layout listener registered in the constructor keeps it
        // reachable.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Null here when no content view has been set, which makes the next call throw.
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            // With a root height of 2000 and a visible bottom of 1200, the difference of 800
            // exceeds 500, so the height becomes 1200; a bottom of 1900 gives 100, so the else
            // branch sets 1900.
            int heightDifference = rootViewHeight - usableHeightNow;
            // 通过键盘是否显示的标志是用高度差值*4 和 屏幕整体高度
            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = rootViewHeight - heightDifference;

            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightNow;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Bottom edge of the visible display frame, which moves up when the keyboard covers part
        // of the window.
        return r.bottom;
    }
}
