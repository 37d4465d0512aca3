/*
 * Gathers a capped number of order cards and asks the gateway about them one batch at a time,
 * sending each request only after the previous answer is handled. Every batch adds its verdicts to
 * one shared Diff. The callback gets that Diff once all batches are done, or gets the first
 * failure instead.
 */
package com.milavan.component.strategy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IAction;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IDiffCallback;
import com.milavan.component.itemview.data.Taking;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the stored orders with the gateway in batches of batchSize ids (at most maxBatches
 * batches, the first orders first): an order the answer leaves out is removed, one whose status
 * changed is updated, the others stay unchanged.
 */
public class CheckStrategy implements ICheckStrategy {

    private final String api;
    private final int batchSize;
    private final int maxBatches;

    public CheckStrategy(String api, int batchSize, int maxBatches) {
        this.api = api;
        // A batchSize of 0 would make the cap zero, so no order would be checked; clamping keeps
        // at least one order per batch and at least one batch.
        this.batchSize = Math.max(1, batchSize);
        this.maxBatches = Math.max(1, maxBatches);
    }

    @Override
    public void check(List<ICard> cards, final IDiffCallback callback) {
        final List<ICard> orders = new ArrayList<>();
        if (cards != null) {
            for (ICard card : cards) {
                // Only IOrder cards count, up to the cap; e.g. batchSize 20 and maxBatches 3 check
                // the first 60 orders, and later ones appear in the Diff neither as kept nor as
                // removed.
                if (card instanceof IOrder && orders.size() < batchSize * maxBatches) {
                    orders.add(card);
                }
            }
        }
        batch(orders, 0, new Diff(), callback);
    }

    private void batch(final List<ICard> orders, final int from, final Diff diff, final IDiffCallback callback) {
        // Also reached at once for an empty list, which yields an empty Diff; the timestamp is
        // taken when the last answer is handled.
        if (from >= orders.size()) {
            if (callback != null) {
                callback.onSuccess(diff, System.currentTimeMillis());
            }
            return;
        }
        // E.g. 45 orders with batchSize 20 give the ranges 0–20, 20–40 and 40–45, each sent as
        // comma-joined ids.
        final List<ICard> part = orders.subList(from, Math.min(orders.size(), from + batchSize));
        StringBuilder ids = new StringBuilder();
        for (ICard card : part) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(card.getId());
        }
        Map<String, String> params = new HashMap<>();
        params.put("taskOrderIds", ids.toString());
        RemoteStrategy.request(api, params, new IAction<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Map<String, Taking> fresh = new HashMap<>();
                // A null answer or a missing list leaves fresh empty, so every card of this batch
                // is marked removed.
                JSONArray list = data == null ? null : data.getJSONArray("list");
                if (list != null) {
                    for (Taking t : list.toJavaList(Taking.class)) {
                        fresh.put(t.getId(), t);
                    }
                }
                for (ICard card : part) {
                    Taking now = fresh.get(card.getId());
                    if (now == null) {
                        diff.remove(card);
                    } else if (now.status() != ((IOrder) card).status()) {
                        now.prepare();
                        diff.update(now);
                    } else {
                        diff.unchanged(card);
                    }
                }
                batch(orders, from + batchSize, diff, callback);
            }

            @Override
            public void onFail(String error, String msg) {
                // A failure ends the run: later batches are not requested and the verdicts
                // gathered so far are dropped.
                if (callback != null) {
                    callback.onFail(error, msg);
                }
            }
        });
    }
}
