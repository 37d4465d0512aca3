/*
 * Runs the urge-collection feedback flow for a task order: it fetches feedback options with an
 * mtop request, shows them in a selectable dialog, asks the user to confirm the chosen option,
 * then submits it. Data passes from showUrgeCollectOptions to showFeedbackDialog to handleFeedback
 * to submitFeedback. The feedback dialog is handed down the chain so it can be closed after a
 * successful submit, or when the user leaves for the order detail page. The "-1" option gets a
 * warning dialog whose two buttons either open the order detail page or submit anyway; every other
 * option gets a plain confirm or cancel.
 */
package com.weldaro.rider.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.ReasonsView;
import com.milavan.component.util.OrderUtil;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 催揽异常处理工具类
 */
public class AbnormalUtils {

    /**
     * Option value that leads handleFeedback to show the stronger warning dialog.
     */
    private static final String UNABLE_TO_TAKE = "-1";//无法上门

    /**
     * 展示催揽异常Dialog
     */
    public static void showUrgeCollectOptions(final Activity activity, final String taskOrderId, final IAction<String> callback) {
        try {
            Map<String, String> requestData = new HashMap<>();
            requestData.put("taskOrderId", taskOrderId);
            // Asks the server for feedback options; each entry's "label" and "value" become the
            // item's name and value.
            MtopRequestUtil.request("mtop.milavan.smsx.practice.urgeCollect.getFeedbackOptions", "1.0", requestData, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
                @Override
                public void onSuccess(ResponseDo response) {
                    if (response != null && response.getData() != null) {
                        JSONArray options = response.getData().getJSONArray("feedbackOptions");
                        // When the data or the option list is missing or empty, no dialog and no
                        // message are shown.
                        if (options != null && !options.isEmpty()) {
                            List<ReasonsView.Item> msgs = new ArrayList<>();
                            for (int i = 0; i < options.size(); i++) {
                                JSONObject option = options.getJSONObject(i);
                                ReasonsView.Item item = new ReasonsView.Item();
                                item.setName(option.getString("label"));
                                item.setValue(option.getString("value"));
                                msgs.add(item);
                            }
                            showFeedbackDialog(activity, msgs, taskOrderId, callback);
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg, String errorExt) {
                    // Shows the server's message; the callback is not called.
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共反馈Dialog
     */
    private static void showFeedbackDialog(Activity activity, List<ReasonsView.Item> msgs, String taskOrderId, IAction<String> callback) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }

        CNDialog.Builder builder = new CNDialog.Builder(activity);
        final ReasonsView reasonsView = new ReasonsView(activity);
        // No item is preselected.
        reasonsView.setSelections(msgs, null);
        builder.setTitle("催揽反馈").setAutoDismiss(false).setContentView(reasonsView).setCancelable(true)
                .setPositiveButton("立即反馈", (dialog, which) -> {
                    ReasonsView.SelectResult result = reasonsView.getResult();
                    if (result != null && result.selected!=null && !result.selected.isEmpty()) {
                        // Only the first selected item is used; tapping the button with nothing
                        // selected does nothing.
                        ReasonsView.Item item = result.selected.get(0);
                        handleFeedback(activity, taskOrderId, item.getName(), item.getValue(), dialog, callback);
                    }


                });
        builder.create().show();
    }

    private static void handleFeedback(Context context, String taskOrderId, String name, String value, DialogInterface dialog, IAction<String> callback) {
        try {
            // The constant is compared first, so a null value just falls through to the else
            // branch.
            if (UNABLE_TO_TAKE.equals(value)) {
                String titleMessage = "反馈确认";
                String message = "若无法上门请优先电联客户，申请改时间或取消订单，未按时电联或客户拒绝改时间/取消订单，快递员将受到相应的管控扣罚";
                String leftButtonText = "上报异常改约/取消";
                String rightButtonText = "确定无法上门";
                showConfirmationDialog(context, titleMessage, message, leftButtonText, (dialog1, which) -> {
                    // Closes the feedback dialog before opening the order detail page; this path
                    // submits no feedback.
                    dialog.dismiss();
                    // The current time is appended as serverTime each time the page is opened.
                    String url = "dynamic_page?pageType=orderDetail&task_order_id=" + taskOrderId + "&serverTime=" + System.currentTimeMillis();
                    OrderUtil.openDetailPage(context, url, false, "actionGather");
                }, rightButtonText, (dialog2, which) -> {
                    // The feedback dialog is passed on, so submitFeedback can close it after a
                    // successful submit.
                    submitFeedback(context, taskOrderId, value, dialog, callback);
                });
            } else {
                String titleMessage = "反馈确认";
                String message = "是否确认" + name;
                String leftButtonText = "确认";
                String rightButtonText = "取消";
                showConfirmationDialog(context, titleMessage, message, leftButtonText, (dialog1, which) -> {
                    submitFeedback(context, taskOrderId, value, dialog, callback);
                }, rightButtonText, (dialog2, which) -> dialog2.dismiss());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The left text and listener go to the positive button, and the right ones to the negative
     * button.
     */
    public static void showConfirmationDialog(Context context, String titleMessage, String message,
                                              String leftButtonText, DialogInterface.OnClickListener leftButtonOnClickListener,
                                              String rightButtonText, DialogInterface.OnClickListener rightButtonOnClickListener) {

        new CNDialog.Builder(context)
                .setTitle(titleMessage)
                .setMessage(message)
                .setPositiveButton(leftButtonText, leftButtonOnClickListener)
                .setNegativeButton(rightButtonText, rightButtonOnClickListener)
                .create()
                .show();
    }

    /**
     * On failure the message is shown as a toast and the feedback dialog stays open, so the user
     * can try again.
     */
    private static void submitFeedback(final Context context, final String taskOrderId, String value, final DialogInterface dialog, final IAction<String> callback) {
        Map<String, String> feedbackRequestData = new HashMap<>();
        feedbackRequestData.put("taskOrderId", taskOrderId);
        feedbackRequestData.put("feedbackResult", value);
        MtopRequestUtil.request("mtop.milavan.smsx.practice.urgeCollect.feedback", "1.0", feedbackRequestData, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo response) {
                Toast.makeText(context, "反馈成功!", Toast.LENGTH_SHORT).show();
                // The feedback dialog is closed only here, once the server accepts the result, and
                // the callback then receives the task order id.
                dialog.dismiss();
                if (callback != null) {
                    callback.onSuccess(taskOrderId);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorExt) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
