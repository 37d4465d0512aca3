/*
 * Attaches a PagerSnapHelper so scrolling settles on whole items, and tracks the current position
 * to tell registered listeners about changes. A change is reported when scrollToPosition is called
 * or, with a LinearLayoutManager, when scrolling goes idle. In both cases notifyPageChanged skips
 * a position equal to the current one.
 */
package com.milavan.sdk.common.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages: a fling or drag settles on one item, and listeners hear the page
 * change (old and new position) once the list comes to rest.
 */
public class RecyclerViewPager extends RecyclerView {

    /** Hears the current page change. */
    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    /**
     * Starts at 0, so scrolling to item 0 before any change reports nothing.
     */
    private int mCurrentPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a change once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.remove(listener);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Reported at once, before the jump is laid out.
        notifyPageChanged(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            // The fully visible item is the snapped page. If none is, e.g. when an item is wider
            // than the list, the first partly visible one is used.
            int position = manager.findFirstCompletelyVisibleItemPosition();
            if (position == NO_POSITION) {
                position = manager.findFirstVisibleItemPosition();
            }
            if (position != NO_POSITION) {
                notifyPageChanged(position);
            }
        }
    }

    private void notifyPageChanged(int position) {
        if (position == mCurrentPosition) {
            return;
        }
        int old = mCurrentPosition;
        mCurrentPosition = position;
        // Iterating over a copy lets listeners add or remove listeners during the callback.
        // Example: at page 0, a fling to page 2 calls each listener with (0, 2).
        for (OnPageChangedListener listener : new ArrayList<>(mListeners)) {
            listener.OnPageChanged(old, position);
        }
    }
}
