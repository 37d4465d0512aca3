/*
 * ScrollView that reports whether the scroll position is at the top, at the bottom or in between
 * to one optional OnDwdScrollListener, from both the over-scroll and the scroll-change callbacks,
 * which can each fire for the same movement.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class DwdScrollView extends ScrollView{
    private int tmpStatus=0;

    public DwdScrollView(Context context) {
        super(context);
    }

    public DwdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DwdScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if(onDwdScrollListener==null){
            return;
        }
        // scrollY 0 is the top; a non-zero position whose vertical over-scroll was clamped has hit
        // the far end, so it counts as the bottom.
        if (scrollY == 0) {  //顶部处理事件
            onDwdScrollListener.onTopListener();
            tmpStatus=0;
        } else if (scrollY != 0 && clampedY) {  //底部处理事件
            onDwdScrollListener.onBottomListener();
            tmpStatus=1;
        } else {
            onDwdScrollListener.onCenterScrollListener();
            tmpStatus=-1;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onDwdScrollListener==null||getChildCount()==0) return;
        // Bottom when the last child's measured height fits within scrollY plus the view height: a
        // child of 2000, a view of 800 and scrollY 1200 give 2000 ≤ 2000. This is checked before
        // the top case, so a child shorter than the view reports bottom even at scrollY 0.
        View childAt = getChildAt(getChildCount() - 1);
        if(childAt==null) return;
        if (childAt != null && (childAt.getMeasuredHeight() <= getScrollY() + getHeight())) {
            onDwdScrollListener.onBottomListener();
            tmpStatus=1;
        } else if(getScrollY()==0){
            onDwdScrollListener.onTopListener();
            tmpStatus=0;
        }else{
            onDwdScrollListener.onCenterScrollListener();
            tmpStatus=-1;
        }
    }

    private OnDwdScrollListener onDwdScrollListener;

    public void setOnDwdScrollListener(OnDwdScrollListener onDwdScrollListener) {
        this.onDwdScrollListener = onDwdScrollListener;
    }

    public interface OnDwdScrollListener{
        void onCenterScrollListener();
        void onTopListener();
        void onBottomListener();
    }
}
