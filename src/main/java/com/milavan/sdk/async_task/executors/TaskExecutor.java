/*
 * A serial runner for one task group. submit records the task in an insertion-ordered map keyed by
 * task id and hands it to a single-thread executor that is created lazily. runTask executes the
 * task, sorts it into the finished or failed list and removes it from the queue. When the queue
 * drains, both lists are copied, cleared and reported with "finish". shutdown discards the
 * executor and all lists and reports the dropped tasks with "cancel". State is guarded by the
 * object's lock, and listener calls happen outside it.
 */
package com.milavan.sdk.async_task.executors;

import com.milavan.sdk.async_task.ITask;
import com.milavan.sdk.async_task.utils.CNLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks of one group, one at a time and in order, on its own thread. It reports "start"
 * when a run begins, "finish" with the finished and failed tasks when the queue is empty, and
 * "cancel" when shut down. A task already queued (same task id) is not queued twice.
 */
public class TaskExecutor {

    public interface Listener {
        void onChange(String name, String status, List<ITask> runningTasks, List<ITask> finishTasks, List<ITask> failedTasks);
    }

    private final String name;
    /**
     * Keyed by task id, or by the ITask's identity hash when the id is null, so an id-less task is
     * not matched against stored ids.
     */
    private final Map<String, ITask> queued = new LinkedHashMap<>();
    private final List<ITask> finished = new ArrayList<>();
    private final List<ITask> failed = new ArrayList<>();
    private ExecutorService executor;
    private Listener listener;
    /**
     * True from the first submit of a run until the queue empties or shutdown runs; it decides
     * when "start" and "finish" are sent.
     */
    private boolean running;

    public TaskExecutor(String name) {
        this.name = name;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void submit(final ITask task) {
        if (task == null || task.task == null) {
            return;
        }
        boolean first;
        final ExecutorService target;
        synchronized (this) {
            String id = task.task.taskId;
            if (id != null && queued.containsKey(id)) {
                return;
            }
            queued.put(id == null ? String.valueOf(System.identityHashCode(task)) : id, task);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            target = executor;
            // Only the submit that flips running from false to true reports "start", with the
            // queue as it stands at that moment.
            first = !running;
            running = true;
        }
        if (first) {
            notifyChange("start", getAllTask(), new ArrayList<ITask>(), new ArrayList<ITask>());
        }
        // The lock was released around the listener call, so shutdown may have replaced the
        // executor in between. In that case the task is not scheduled; it was already reported by
        // "cancel".
        synchronized (this) {
            if (executor != target) {
                return;
            }
            target.execute(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            });
        }
    }

    private void runTask(ITask task) {
        boolean ok;
        try {
            ok = task.execute();
        } catch (Throwable t) {
            CNLog.e("TaskExecutor." + name, "task failed: " + task.task, t);
            ok = false;
        }
        List<ITask> doneList = null;
        List<ITask> failList = null;
        synchronized (this) {
            (ok ? finished : failed).add(task);
            // Removes by value, because the key may be an identity hash rather than the task id.
            queued.values().remove(task);
            // Example: A and B are queued; A returns true and B throws. After B the queue is
            // empty, so "finish" carries done=[A] and fail=[B]. The running check means a task
            // still running when shutdown ran finishes with no "finish".
            if (queued.isEmpty() && running) {
                running = false;
                doneList = new ArrayList<>(finished);
                failList = new ArrayList<>(failed);
                finished.clear();
                failed.clear();
            }
        }
        if (doneList != null) {
            notifyChange("finish", new ArrayList<ITask>(), doneList, failList);
        }
    }

    public synchronized List<ITask> getAllTask() {
        return new ArrayList<>(queued.values());
    }

    public synchronized boolean isStart() {
        return running;
    }

    /** Drops the queued tasks and stops the thread; the running task, if any, ends first. */
    public void shutdown() {
        List<ITask> dropped;
        synchronized (this) {
            if (executor == null) {
                return;
            }
            // shutdownNow interrupts the worker thread and discards runnables not yet started; the
            // executor is then recreated on the next submit.
            executor.shutdownNow();
            executor = null;
            dropped = new ArrayList<>(queued.values());
            queued.clear();
            finished.clear();
            failed.clear();
            running = false;
        }
        notifyChange("cancel", dropped, new ArrayList<ITask>(), new ArrayList<ITask>());
    }

    private void notifyChange(String status, List<ITask> running, List<ITask> finish, List<ITask> fail) {
        Listener l = listener;
        if (l != null) {
            l.onChange(name, status, running, finish, fail);
        }
    }
}
