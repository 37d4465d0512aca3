/*
 * Click handler for a pickup-task row that opens the page matching the bound task's state. setTask
 * must be called with the row's task before any clicks. Taps with no task, or while the task is
 * being reassigned, are dropped. Every other tap is counted as a cellClick statistic and then
 * navigates.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.entity.Task;

/**
 * 有取件任务的item点击事件封装
 */
public class OnTaskClickListener implements View.OnClickListener {

    private static final String TAG = OnTaskClickListener.class.getSimpleName();

    private final Context context;

    private Task task;

    public OnTaskClickListener(Context context) {
        this.context = context;
    }

    public void setTask(Task task) {
        this.task = task;
    }


    @Override
    public void onClick(View v) {
        if (task == null) {
            Log.e(TAG, "[3802]");
            return;
        }

        // 改派中，无法点击响应
        if (task.assignStatus == Task.ReassignStatus.REASSIGNING.value) {
            Log.d(TAG, "改派中，无法点击响应");
            return;
        }

        // The statistic is recorded only for taps that pass both checks above.
        CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderList", "cellClick");

        int statusCode = task.statusCode;
        int packageSendType = task.packageSendType;
        // Only these three statuses open a sender-side page; every other status opens
        // taking_order_detail.
        if (statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                || statusCode == Task.StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value
                || statusCode == Task.StatusCode.WAIT_FOR_CHECKOUT_ORDER.value) {
            // packageSendType 1 routes to the cabinet send page. Any other value opens the sender
            // detail page, which also receives the whole task serialized to JSON as the task_json
            // extra.
            if (packageSendType == 1) {
                Phoenix.navigation(v.getContext(), URLMaps.getTakingCabinetSendPage())
                        .appendQueryParameter("order_id", task.orderId)
                        .start();
            } else {
                Phoenix.navigation(v.getContext(), "taking_sender_detail")
                        .appendQueryParameter("order_id", task.orderId)
                        .thenExtra()
                        .putString("task_json", JSON.toJSONString(task))
                        .start();
            }
        } else {
            Phoenix.navigation(v.getContext(), "taking_order_detail")
                    .appendQueryParameter("order_id", task.orderId)
                    .start();
        }
    }
}
