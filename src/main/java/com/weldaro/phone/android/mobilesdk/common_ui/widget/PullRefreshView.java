package com.weldaro.phone.android.mobilesdk.common_ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around one scrolling child. Pulling the child down while it is at
 * its top shows the listener's over view; released beyond the over view's height it refreshes
 * (listener.onRefresh) until refreshFinished() is called.
 */
public class PullRefreshView extends FrameLayout {

    /** The view shown above the content while pulling and refreshing. */
    public static abstract class OverView extends FrameLayout {

        public OverView(Context context) {
            super(context);
        }

        public OverView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** Pulled, not yet far enough to refresh. */
        public abstract void onOpen();

        /** Pulled far enough: releasing refreshes. */
        public abstract void onOver();

        /** Refreshing. */
        public abstract void onLoad();

        /** Back to rest. */
        public abstract void onFinish();

        /** Pull distance (px) from which a release refreshes. */
        public int getOverViewHeight() {
            int h = getMeasuredHeight();
            return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
        }
    }

    /** Starts the refresh and gives the over view. */
    public static abstract class RefreshListener {
        public abstract void onRefresh();

        public abstract OverView getOverView();

        /** Whether a pull may start a refresh now. */
        public boolean canRefresh() {
            return true;
        }
    }

    private static final float DRAG_RATE = 0.5f;

    private RefreshListener refreshListener;
    private OverView overView;
    private boolean enablePull = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;
    private final int touchSlop;

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
        if (overView != null) {
            removeView(overView);
            overView = null;
        }
        if (listener != null) {
            overView = listener.getOverView();
            if (overView != null) {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(overView, 0, lp);
                overView.setVisibility(INVISIBLE);
            }
        }
    }

    public void setEnablePull(boolean enablePull) {
        this.enablePull = enablePull;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state and starts a refresh, as if the user had pulled. */
    public void autoRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        startRefresh();
    }

    /** Ends the refresh: the content moves back and the over view hides. */
    public void refreshFinished() {
        refreshing = false;
        moveContent(0);
        if (overView != null) {
            overView.onFinish();
            overView.setVisibility(INVISIBLE);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != overView) {
                return child;
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean pullAllowed() {
        return enablePull && !refreshing && refreshListener != null && refreshListener.canRefresh() && contentAtTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && pullAllowed()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                moveContent(pulled);
                if (overView != null) {
                    overView.setVisibility(VISIBLE);
                    if (pulled >= overView.getOverViewHeight()) {
                        overView.onOver();
                    } else {
                        overView.onOpen();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (overView != null && offset >= overView.getOverViewHeight()) {
                    startRefresh();
                } else {
                    refreshFinished();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (overView != null) {
            overView.setVisibility(VISIBLE);
            moveContent(overView.getOverViewHeight());
            overView.onLoad();
        }
        refreshListener.onRefresh();
    }

    private void moveContent(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (overView != null) {
            overView.setTranslationY(y - overView.getOverViewHeight());
        }
    }
}
