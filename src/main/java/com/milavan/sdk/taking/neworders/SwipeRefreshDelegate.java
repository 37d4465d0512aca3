/*
 * Wraps a pull-to-refresh layout found by a fixed view id and forwards each user swipe to the
 * listener given at construction. It also tracks whether a swipe-started refresh is pending. After
 * attach, the owner calls setRefresh(true) to show the spinner and setRefresh(false) when data
 * arrives, which clears the pending flag and hides the spinner.
 */
package com.milavan.sdk.taking.neworders;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;

public class SwipeRefreshDelegate {
    private static final String TAG = SwipeRefreshDelegate.class.getSimpleName();
    public SwipeRefreshLayout swipeRefreshLayout;
    private OnSwipeRefreshListener providedListener;
    /**
     * Becomes true right after the listener runs on a swipe and is cleared only by
     * setRefresh(false); isRefreshing and isRequestDataRefresh both return it.
     */
    private boolean isRequestDataRefresh = false;

    public SwipeRefreshDelegate(OnSwipeRefreshListener listener) {
        this.providedListener = listener;
    }

    public void attach(Activity activity) {
        this.swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        trySetupSwipeRefresh();
    }

    public void attach(View contentView) {
        this.swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        trySetupSwipeRefresh();
    }

    /**
     * When attach found no view with that id, no refresh listener is set, so swipes never reach
     * the provided listener.
     */
    void trySetupSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    providedListener.onSwipeRefresh();
                    isRequestDataRefresh = true;
                }
            });
        } else {
            Log.e(TAG, "SwipeRefreshLayout != null");
        }
    }

    public void setRefresh(boolean isRefreshing) {
        if (swipeRefreshLayout != null) {
            if (!isRefreshing) {
                isRequestDataRefresh = false;
                // The flag is cleared at once, but the spinner is hidden 618 ms later, and the
                // layout is checked again inside the runnable.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    public void run() {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 618);
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    public boolean isRefreshing() {
        return isRequestDataRefresh;
    }

    /**
     * Unlike the other methods, this has no null check, so attach must first have found the
     * layout.
     */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        swipeRefreshLayout.setProgressViewOffset(scale, start, end);
    }

    public boolean isRequestDataRefresh() {
        return isRequestDataRefresh;
    }

    public interface OnSwipeRefreshListener {
        void onSwipeRefresh();
    }
}
