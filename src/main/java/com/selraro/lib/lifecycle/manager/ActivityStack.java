/*
 * Tracks each Activity reported by the lifecycle hub by registering one listener that mirrors
 * every callback into a per-activity ActivityState record, which refers to its Activity only
 * weakly. After start and stop events it recomputes whether any activity sits between started and
 * resumed, and it notifies show-state callbacks only when that flag flips. After create and
 * destroy it does the same for the created-but-not-destroyed flag and the active-state callbacks.
 * init must run before getInstance, and the constructor subscribes to lifecycle events at once.
 * Queries filter the record list by state and resolve the weak references into strong lists.
 */
package com.selraro.lib.lifecycle.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.selraro.lib.lifecycle.ACTIVITIES;
import com.selraro.lib.lifecycle.Lifecycle;
import com.selraro.lib.lifecycle.LifecycleListen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    public interface ShowStateCallback {
        /**
         * 应用程序显示状态改变
         *
         * @param isShown 是否显示
         */
        void onShowStateChanged(boolean isShown);
    }

    public interface ActiveStateCallback {
        /**
         * 应用程序活动窗口出现
         *
         * @param isActiveShown 是否出现
         */
        void onActiveStateChanged(boolean isActiveShown);
    }

    private static ActivityStack sInstance;

    /**
     * Each call builds a fresh stack with an empty record list and registers a new lifecycle
     * listener.
     */
    public static void init() {
        sInstance = new ActivityStack();
    }

    /**
     * Nothing is created lazily here, so calling this before init throws IllegalStateException.
     */
    public static ActivityStack getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("ActivityStack is not inited.");
        }
        return sInstance;
    }

    /**
     * Records are kept in creation order. Entries are pruned only in trimList, which runs on each
     * onCreate, so a destroyed activity's record stays until its Activity is collected and another
     * activity is created.
     */
    private List<ActivityState> stateList = new ArrayList<>();
    private List<ShowStateCallback> showStateCallbackList = new LinkedList<>();
    private List<ActiveStateCallback> activeStateCallbackList = new LinkedList<>();
    /**
     * Set on resume and cleared on pause only if it still points at the pausing activity, so a
     * late pause of an older activity cannot clear a newer one that already resumed.
     */
    private WeakReference<Activity> current;
    /**
     * This and isActive hold the last values broadcast; listeners fire only when a recomputation
     * differs from them.
     */
    private boolean isShown;
    private boolean isActive;
    private LifecycleListen listen;
    /**
     * Each event goes to every record whose referent is the same instance, compared by identity;
     * the aggregate flags are rechecked only where the event can change them.
     */
    private ACTIVITIES.All activityAll = new ACTIVITIES.All() {
        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            ActivityState state = new ActivityState(activity);
            state.onCreate(activity, savedInstanceState);
            stateList.add(state);
            // Cleared records are dropped before the active flag is recomputed; the flag flips
            // from false to true when this is the first live activity.
            trimList();
            checkActiveState();
        }

        @Override
        public void onStart(Activity act) {
            for (ActivityState state : stateList) {
                if (state.get() == act) {
                    state.onStart(act);
                }
            }
            // Only start and stop move a record into or out of the START..RESUME range, so only
            // they recheck isShown.
            checkShowState();
        }

        @Override
        public void onResume(Activity act) {
            // Resume and pause stay within the shown range, so neither recomputes a flag.
            current = new WeakReference<>(act);
            for (ActivityState state : stateList) {
                if (state.get() == act) {
                    state.onResume(act);
                }
            }
        }

        @Override
        public void onPause(Activity act) {
            if (current != null && current.get() == act) {
                current = null;
            }
            for (ActivityState state : stateList) {
                if (state.get() == act) {
                    state.onPause(act);
                }
            }
        }

        @Override
        public void onStop(Activity act) {
            for (ActivityState state : stateList) {
                if (state.get() == act) {
                    state.onStop(act);
                }
            }
            // Stop moves the record back to CREATE, so isShown can fall to false while isActive
            // stays true.
            checkShowState();
        }

        @Override
        public void onDestroy(Activity act) {
            for (ActivityState state : stateList) {
                if (state.get() == act) {
                    state.onDestroy(act);
                }
            }
            // With two live activities, destroying one leaves the flag true and fires nothing;
            // destroying the last one flips it to false.
            checkActiveState();
        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    private ActivityStack() {
        // The returned subscription is kept in listen, and events begin arriving as soon as this
        // runs.
        listen = Lifecycle.activity()
                .onAll()
                .with(activityAll)
                .listen();
    }

    /**
     * 添加显示状态监听
     *
     * @param cb ShowStateCallback
     */
    public void addShowStateCallback(ShowStateCallback cb) {
        // Duplicates are allowed: a callback added twice is notified twice, and one remove call
        // drops only its first occurrence.
        showStateCallbackList.add(cb);
    }

    /**
     * 移除显示状态监听
     *
     * @param cb ShowStateCallback
     */
    public void removeShowStateCallback(ShowStateCallback cb) {
        showStateCallbackList.remove(cb);
    }

    /**
     * 添加活动状态监听
     *
     * @param cb ActiveStateCallback
     */
    public void addActiveStateCallback(ActiveStateCallback cb) {
        activeStateCallbackList.add(cb);
    }

    /**
     * 移除活动状态监听
     *
     * @param cb ActiveStateCallback
     */
    public void removeActiveStateCallback(ActiveStateCallback cb) {
        activeStateCallbackList.remove(cb);
    }

    /**
     * 获取当前活动的Activity
     *
     * @return Activity
     */
    public Activity getCurrent() {
        // Returns null between a pause and the next resume, or once the Activity has been
        // collected.
        return current == null ? null : current.get();
    }

    /**
     * 是否有生命周期处于Started~Resumed之间的Activity
     *
     * @return boolean
     */
    public boolean isShown() {
        // This is the cached flag, refreshed only on start and stop events.
        return isShown;
    }

    /**
     * 获取栈长
     *
     * @return int
     */
    public int getStackSize() {
        // Counts every record, including destroyed and collected ones not yet trimmed, so it can
        // exceed getAliveCount.
        return stateList.size();
    }

    /**
     * 获取未销毁的stack
     *
     * @return int
     */
    public int getAliveCount() {
        int count = 0;
        for (ActivityState state : stateList) {
            // A record still in IDLE also counts as alive.
            if (state.isAlive()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取已销毁但未被GC的stack
     *
     * @return int
     */
    public int getZombieCount() {
        int count = 0;
        for (ActivityState state : stateList) {
            // Zombie means onDestroy was seen but the weak reference has not been cleared yet.
            if (state.isZombie()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取所有未销毁的ActivityState
     *
     * @return List
     */
    public List<ActivityState> getAllAliveStates() {
        // Each call returns a new list in creation order.
        List<ActivityState> list = new ArrayList<>();
        for (ActivityState state : stateList) {
            if (state.isAlive()) {
                list.add(state);
            }
        }
        return list;
    }

    /**
     * 获取所有已销毁但未被GC的ActivityState
     *
     * @return List
     */
    public List<ActivityState> getAllZombieStates() {
        List<ActivityState> list = new ArrayList<>();
        for (ActivityState state : stateList) {
            if (state.isZombie()) {
                list.add(state);
            }
        }
        return list;
    }

    /**
     * 获取所有未销毁的Activity
     *
     * @return List
     */
    public List<Activity> getAllAliveActivities() {
        // hardList drops any entry whose referent was collected after the state check.
        return hardList(getAllAliveStates());
    }

    /**
     * 获取所有被销毁但未被GC的Activity
     *
     * @return List
     */
    public List<Activity> getAllZombieActivities() {
        return hardList(getAllZombieStates());
    }

    /**
     * 销毁所有的Activity
     */
    public void finishAll() {
        // Loops over a separate snapshot, so lifecycle events fired by finish cannot change the
        // list being iterated.
        List<Activity> all = getAllAliveActivities();
        for (Activity act : all) {
            act.finish();
        }
    }

    /**
     * 销毁对应类名的Activity
     *
     * @param clsName 完整的类名
     */
    public void finishActivity(String clsName) {
        List<Activity> all = getAllAliveActivities();
        if (all.isEmpty()) {
            return;
        }
        Activity act;
        // Walks from newest to oldest and finishes every matching instance, not only the first; a
        // null clsName matches nothing.
        for (int index = all.size() - 1; index >= 0; index--) {
            act = all.get(index);
            if (TextUtils.equals(act.getClass().getName(), clsName)) {
                act.finish();
            }
        }
    }

    /**
     * 按照类名获取Activity
     *
     * @param clsName 完整的类名
     * @return Activity
     */
    public Activity getActivity(String clsName) {
        List<Activity> all = getAllAliveActivities();
        if (all.isEmpty()) {
            return null;
        }
        Activity act;
        // Newest first, so with two live instances of the same class the more recently created one
        // is returned.
        for (int index = all.size() - 1; index >= 0; index--) {
            act = all.get(index);
            if (TextUtils.equals(act.getClass().getName(), clsName)) {
                return act;
            }
        }
        return null;
    }

    /**
     * 将所有已经不存在的对象从列表中去除
     */
    private void trimList() {
        // Iterates backwards so that removing by index does not skip the element after a removed
        // one.
        for (int index = stateList.size() - 1; index >= 0; index--) {
            if (stateList.get(index).isDead()) {
                stateList.remove(index);
            }
        }
    }

    /**
     * Works on ActivityState lists because ActivityState is itself a WeakReference<Activity>; null
     * referents are skipped.
     */
    private static <T> List<T> hardList(List<? extends WeakReference<T>> wrs) {
        List<T> hrs = new ArrayList<>();
        T tmp;
        for (WeakReference<T> wr : wrs) {
            tmp = wr.get();
            if (tmp != null) {
                hrs.add(tmp);
            }
        }
        return hrs;
    }

    private void checkShowState() {
        boolean isShown = false;
        // Any record in START or RESUME makes the flag true.
        for (ActivityState state : stateList) {
            if (state.isShown()) {
                isShown = true;
            }
        }
        // On a switch from activity A to B, B starts before A stops, so the flag stays true at
        // both checks and no callback fires.
        if (isShown != this.isShown) {
            this.isShown = isShown;
            for (ShowStateCallback cb : showStateCallbackList) {
                cb.onShowStateChanged(isShown);
            }
        }
    }

    private void checkActiveState() {
        boolean isActive = false;
        for (ActivityState state : stateList) {
            if (state.isActive()) {
                isActive = true;
            }
        }
        // The first onCreate flips this from false to true; callbacks then run synchronously
        // inside the lifecycle dispatch.
        if (isActive != this.isActive) {
            this.isActive = isActive;
            for (ActiveStateCallback cb : activeStateCallbackList) {
                cb.onActiveStateChanged(isActive);
            }
        }
    }

    /**
     * A record that is its own weak reference to the Activity plus a small state machine driven by
     * the mirrored callbacks; the callbacks do not validate the order of events.
     */
    public static class ActivityState extends WeakReference<Activity> implements ACTIVITIES.All {
        private static final int STATE_IDLE = 0;
        private static final int STATE_CREATE = 1;
        private static final int STATE_START = 2;
        private static final int STATE_RESUME = 3;
        private static final int STATE_DESTROY = -1;
        /**
         * IDLE until onCreate; DESTROY (-1) is final, since no callback moves a record out of it.
         */
        private int state = STATE_IDLE;
        private long createTime;
        private long destroyTime;

        public ActivityState(Activity act) {
            super(act);
        }

        public int getState() {
            return state;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getDestroyTime() {
            return destroyTime;
        }

        public boolean isAlive() {
            return get() != null && state != STATE_DESTROY;
        }

        /**
         * 判断当前Activity是否在显示并且不处于onDestroy
         *
         * @return Boolean
         */
        public boolean isShown() {
            return get() != null && (state == STATE_START || state == STATE_RESUME);
        }

        /**
         * 判断当前Activity是否已创建且未销毁
         *
         * @return Boolean
         */
        public boolean isActive() {
            // Unlike isAlive, this excludes IDLE as well as DESTROY.
            return get() != null && (state == STATE_CREATE || state == STATE_START || state == STATE_RESUME);
        }

        public boolean isZombie() {
            return get() != null && state == STATE_DESTROY;
        }

        /**
         * Dead only once the reference is cleared; a destroyed activity that is still reachable is
         * a zombie, not dead.
         */
        public boolean isDead() {
            return get() == null;
        }

        @Override
        public void onCreate(Activity act, Bundle savedInstanceState) {
            // Wall-clock milliseconds; createTime and destroyTime stay 0 until their event
            // arrives.
            createTime = System.currentTimeMillis();
            state = STATE_CREATE;
        }

        @Override
        public void onStart(Activity act) {
            state = STATE_START;
        }

        @Override
        public void onResume(Activity act) {
            state = STATE_RESUME;
        }

        @Override
        public void onPause(Activity act) {
            // Pause steps back to START and stop back to CREATE, mirroring the forward path so the
            // shown and active checks read one int.
            state = STATE_START;
        }

        @Override
        public void onStop(Activity act) {
            state = STATE_CREATE;
        }

        @Override
        public void onDestroy(Activity act) {
            destroyTime = System.currentTimeMillis();
            state = STATE_DESTROY;
        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
