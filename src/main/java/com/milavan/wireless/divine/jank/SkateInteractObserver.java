/*
 * Sits between a window and its original callback to record touch state and scroll spans, which
 * callers query by vsync time. Every Window.Callback method forwards to the saved original, so
 * bindWindowCallback must run before the window delivers any event. A touch down starts a new
 * ScrollEvent, and scroll callbacks stretch its start and end times. A release schedules both the
 * end of the interaction and the archiving of the event into a bounded list. Fields written on the
 * main thread are also read from other threads, which is why they are volatile and the list is
 * copy-on-write.
 */
package com.milavan.wireless.divine.jank;

import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

final class SkateInteractObserver implements ViewTreeObserver.OnScrollChangedListener, Window.Callback {
    /**
     * Only ACTION_DOWN and ACTION_UP are ever stored. ACTION_CANCEL goes through the same delayed
     * reset to ACTION_UP.
     */
    volatile int action = MotionEvent.ACTION_UP;

    /**
     * Archived scroll spans, capped by submitScrollEvent. Copy-on-write lets isHitScrollEvent
     * iterate while the main thread adds or trims entries.
     */
    private final List<ScrollEvent> scrollEventList = new CopyOnWriteArrayList<ScrollEvent>();
    private volatile ScrollEvent currentScrollEvent = null;
    private Window.Callback originalWindowCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted 2 s after ACTION_UP or ACTION_CANCEL. A new ACTION_DOWN within that window cancels
     * it, so quick repeated touches count as one interaction and are reported once.
     */
    private final Runnable setActionUpDelayTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the apm-skate thread, because it is posted through Skate.postDelayed.
            action = MotionEvent.ACTION_UP;
            Skate.getInstance().report();
        }
    };

    public SkateInteractObserver() {
    }

    boolean isHitScrollEvent(long frameVsyncTime) {
        // Read once into a local so the volatile field cannot change between the null check and
        // the call.
        final ScrollEvent current = currentScrollEvent;
        if (current != null && current.isHit(frameVsyncTime)) {
            return true;
        }
        for (ScrollEvent item : scrollEventList) {
            if (item != null && item.isHit(frameVsyncTime)) {
                return true;
            }
        }
        return false;
    }

    public void bindWindowCallback(Window.Callback callback) {
        originalWindowCallback = callback;
    }

    public Window.Callback originalWindowCallback() {
        return originalWindowCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getAction keeps the pointer index bits, so a second finger going down is not equal to
        // ACTION_DOWN and does not start a new event.
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The previous event is archived before it is replaced, so later frames can still
            // match it. Replacing the field also makes any pending three-second task from the last
            // release see a different hash and skip.
            Skate.getInstance().removeCallbacks(setActionUpDelayTask);
            // 提交上一次的滑动事件
            submitScrollEvent();
            // 开始记录新的滑动事件
            currentScrollEvent = new ScrollEvent();
            SkateReporter.pageBiz();
            this.action = action;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 延迟结束事件执行操作，约等于 ACTION_DOWN 和 ACTION_UP 事件合并
            Skate.getInstance().postDelayed(setActionUpDelayTask, 2000);
            // 3秒后若仍是同一个滑动事件，则提交本次的滑动事件
            if (currentScrollEvent != null) {
                // The hash covers createTime, startTime and endTime, so a scroll callback after
                // release also changes it, and the delayed task then leaves the event in place.
                final int recordEventHash = currentScrollEvent.hashCode();
                // Posted to the main thread, where dispatchTouchEvent and onScrollChanged also
                // run, so this check and the field writes happen on one thread.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentScrollEvent != null && currentScrollEvent.hashCode() == recordEventHash) {
                            // 推送滑动数据
                            submitScrollEvent();
                            currentScrollEvent = null;
                        }
                    }
                }, 3000);
            }
        }
        // Forwards every touch unchanged, so the observer never consumes or alters input.
        return originalWindowCallback.dispatchTouchEvent(event);
    }

    private void submitScrollEvent() {
        if (currentScrollEvent == null) {
            return;
        }
        // 空滑动事件不需入队列
        if (currentScrollEvent.startTime == currentScrollEvent.endTime) {
            // Covers an event that never scrolled, with both fields at -1, and one that saw a
            // single scroll callback, which sets both fields to the same time.
            return;
        }
        // Once ten events are held, the oldest seven are dropped, leaving three, and the add then
        // makes four.
        if (scrollEventList.size() >= 10) {
            scrollEventList.subList(0, 7).clear();
        }
        scrollEventList.add(currentScrollEvent);
    }

    //=========================== Scroll Event ==============================================//

    @Override
    public void onScrollChanged() {
        if (currentScrollEvent == null) {
            return;
        }
        // Times come from System.nanoTime, so the vsync times passed to isHitScrollEvent must use
        // the same clock.
        long nowTime = System.nanoTime();
        // The first callback fixes the start, and each later one only moves the end forward.
        if (currentScrollEvent.startTime == -1) {
            currentScrollEvent.startTime = nowTime;
        }
        currentScrollEvent.endTime = nowTime;
    }

    //=========================== origin window callback ==============================================//
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This and the callbacks below forward as they are, and none of them touch the observer's
        // state.
        return originalWindowCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return originalWindowCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return originalWindowCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return originalWindowCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return originalWindowCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return originalWindowCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return originalWindowCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return originalWindowCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return originalWindowCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return originalWindowCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        originalWindowCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        originalWindowCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        originalWindowCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        originalWindowCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        originalWindowCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        originalWindowCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return originalWindowCallback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return originalWindowCallback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return originalWindowCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return originalWindowCallback.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        originalWindowCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        originalWindowCallback.onActionModeFinished(mode);
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        originalWindowCallback.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        originalWindowCallback.onPointerCaptureChanged(hasCapture);
    }
    //=======================================================================//

    static final class ScrollEvent {
        /**
         * Wall-clock creation time, used only to tell events apart in equals and hashCode.
         */
        private final long createTime;
        private volatile long startTime = -1;
        private volatile long endTime = -1;

        public ScrollEvent() {
            createTime = System.currentTimeMillis();
        }

        /**
         * An inclusive range check. An event that never scrolled has both bounds at -1, so it
         * matches only a time of -1.
         */
        private boolean isHit(long frameVsyncTime) {
            return frameVsyncTime >= startTime && frameVsyncTime <= endTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            ScrollEvent that = (ScrollEvent) o;
            return createTime == that.createTime && startTime == that.startTime && endTime == that.endTime;
        }

        @Override
        public int hashCode() {
            return Objects.hash(createTime, startTime, endTime);
        }

        @Override
        public String toString() {
            return "ScrollEvent{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }
}
