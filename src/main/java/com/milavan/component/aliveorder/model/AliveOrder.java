/*
 * Holds one order's pending operations and runs them one at a time, in the order they were added.
 * Each step starts only after the previous step's success callback has removed it from the queue.
 * A failure stops the run and leaves the failed step and the rest queued. The executing flag, set
 * under the lock in execute and cleared in _finish, keeps a second run from starting while one is
 * in progress.
 */
package com.milavan.component.aliveorder.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.base.IOrderOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * One order's queue of recorded operations. execute runs them in order; each one that succeeds
 * leaves the queue, the first failure stops the run. The reply says needRemove once the queue is
 * empty.
 */
public class AliveOrder {

    private final String orderId;
    private final List<IOrderOperation> operationQueue = new ArrayList<>();
    /**
     * Volatile so that isExecuting, which is not synchronized, sees the value written by execute
     * or _finish on another thread.
     */
    private volatile boolean executing;

    public AliveOrder(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public synchronized void addOperation(IOrderOperation operation) {
        if (operation != null) {
            operationQueue.add(operation);
        }
    }

    public synchronized void removeOperation(String operationId) {
        for (int i = operationQueue.size() - 1; i >= 0; i--) {
            // Removes every operation with that id, scanning from the end so each removal does not
            // shift the indexes still to be visited.
            if (operationId.equals(operationQueue.get(i).getId())) {
                operationQueue.remove(i);
            }
        }
    }

    public synchronized List<IOrderOperation> getOperationQueue() {
        // Returns a copy, so callers can iterate it while the queue changes.
        return new ArrayList<>(operationQueue);
    }

    public boolean isExecuting() {
        return executing;
    }

    public synchronized boolean canExecute() {
        return !executing && !operationQueue.isEmpty();
    }

    /**
     * {"taskOrderId", "operations": [recorded data, ...]}.
     */
    public synchronized JSONObject getOperationData() {
        JSONObject ret = new JSONObject();
        ret.put("taskOrderId", orderId);
        JSONArray operations = new JSONArray();
        for (IOrderOperation operation : operationQueue) {
            operations.add(operation.getData());
        }
        ret.put("operations", operations);
        return ret;
    }

    /**
     * The "billData" of the latest operation that recorded one, or null.
     */
    public synchronized JSONObject getBillData() {
        for (int i = operationQueue.size() - 1; i >= 0; i--) {
            JSONObject data = operationQueue.get(i).getData();
            if (data != null && data.get("billData") != null) {
                return data.getJSONObject("billData");
            }
        }
        return null;
    }

    public void execute(final IOperationCallback callback) {
        synchronized (this) {
            // The check and the set happen under one lock, so two threads calling execute cannot
            // both start a run. An empty queue or a run in progress returns without calling back.
            if (!canExecute()) {
                return;
            }
            executing = true;
        }
        if (callback != null) {
            callback.onStart(orderId);
        }
        _next(callback);
    }

    private void _next(final IOperationCallback callback) {
        final IOrderOperation operation;
        synchronized (this) {
            // Always takes the head. The head leaves only in onSuccess, so a failed step is the
            // first one tried on the next execute.
            operation = operationQueue.isEmpty() ? null : operationQueue.get(0);
        }
        if (operation == null) {
            // Example: with queue [A, B] and both steps succeeding, A runs and is removed, then B
            // runs and is removed, then the empty queue ends the run with needRemove true and no
            // error fields.
            _finish(callback, true, null, null);
            return;
        }

        operation.execute(new IOrderOperation.IExecuteCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                synchronized (AliveOrder.this) {
                    // Removes the step that just ran by object rather than by index, so steps
                    // added during its run keep their places.
                    operationQueue.remove(operation);
                }
                _next(callback);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The failed step stays at the head, and needRemove false tells the caller the
                // queue still holds work.
                _finish(callback, false, errorCode, errorMsg);
            }
        });
    }

    private void _finish(IOperationCallback callback, boolean needRemove, String errorCode, String errorMsg) {
        // Cleared before onFinish, so the callback can start a new run at once.
        executing = false;
        if (callback != null) {
            JSONObject response = new JSONObject();
            response.put("taskOrderId", orderId);
            response.put("needRemove", needRemove);
            if (errorCode != null) {
                response.put("errorCode", errorCode);
                response.put("errorMsg", errorMsg);
            }
            callback.onFinish(response);
        }
    }
}
