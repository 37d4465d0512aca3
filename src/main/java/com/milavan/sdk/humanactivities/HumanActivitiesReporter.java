/*
 * Sends the courier's activity reports to milavan.yima.courier.humanactivities.upload as one JSON
 * array in the "data" field. queue() adds a report to a shared list and then empties the whole
 * list into a batch that it sends. The error callback puts the batch back, so the next queue()
 * sends it again with the new report. One reporter serves the process, so every caller shares that
 * list.
 */
package com.milavan.sdk.humanactivities;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.utils.LogUtil;
import com.milavan.sdk.user.api.ApiBaseParam;

import java.util.ArrayList;
import java.util.List;

import workflow.d;
import workflow.j;

/**
 * Sends the collected reports to the courier gateway. Reports wait in a queue; each queue() sends
 * what waits as one call, and a failed call puts its reports back for the next one.
 */
public class HumanActivitiesReporter {

    /**
     * Cap on waiting reports: queue() drops from index 0, the oldest, so 101 waiting reports lose
     * the first one.
     */
    private static final int MAX_PENDING = 100;
    private static HumanActivitiesReporter sInstance;

    private final List<HumanActivitiesUploadModel> pending = new ArrayList<>();

    public static synchronized HumanActivitiesReporter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HumanActivitiesReporter();
        }
        return sInstance;
    }

    public void queue(HumanActivitiesUploadModel model) {
        final List<HumanActivitiesUploadModel> batch;
        synchronized (pending) {
            pending.add(model);
            while (pending.size() > MAX_PENDING) {
                pending.remove(0);
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        j.a().d(new UploadRequest(JSON.toJSONString(batch)).startAction()).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                LogUtil.e("HumanActivitiesReporter", "upload failed", throwable);
                synchronized (pending) {
                    // Re-inserted at index 0 so the failed reports stay ahead of any queued
                    // meanwhile and keep their order. The list can pass MAX_PENDING until the next
                    // queue() trims it.
                    pending.addAll(0, batch);
                }
            }
        }).h();
    }

    @HttpMethod(HttpMethods.Post)
    static class UploadRequest extends ApiBaseParam<Boolean> {

        @HttpParam("data")
        String data;

        UploadRequest(String data) {
            this.data = data;
        }

        @Override
        public String methodName() {
            return "milavan.yima.courier.humanactivities.upload";
        }
    }
}
