/*
 * Handles push messages that arrive as JSON strings. The message type is read from message_type,
 * falling back to messageType, and the raw payload is forwarded to the top H5 page as an
 * onACCSData event. Depending on the SDK type, type 30 becomes a delivery-order note and
 * processData handles the other types, which may speak a task_info message, show a notification,
 * play a sound or log the user out. Types that change order lists end by querying the unfinished
 * order count and storing it in the redpoint preferences. One media player and a lazily created
 * TTS manager are shared by every message this listener receives.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Page;
import com.milavan.android.log.CNLog;
import com.milavan.sdk.base.utils.TTSManager;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.media.CourierMediaPlayer;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.model.SDKType;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.QueryUnfinishOrderCountParam;
import com.milavan.sdk.user.api.QueryUnfinishOrderCountResponse;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.a.g;
import workflow.j;

public class ACCSListener implements IACCSListener {
    private static final String TAG = "ACCSListener";
    private Context context;
    /**
     * One helper and one player per listener, reused for every notification and sound.
     */
    private NotificationHelper notificationHelper = new NotificationHelper();
    private CourierMediaPlayer mediaPlayer;

    public ACCSListener(Context context) {
        this.context = context;
        mediaPlayer = new CourierMediaPlayer(context);
    }

    @Override
    public void onData(String message, String extra) throws Exception {
        // A null message is only logged. A non-null message that is not valid JSON makes the
        // JSONObject constructor throw, and onData passes that exception to its caller.
        if (message == null) {
            CNLog.e(TAG, "ACCS -----------> 收到空消息list");
        } else {
            JSONObject json = new JSONObject(message);
            // A type of -1 means neither key held an int; processData then reaches its default
            // branch, which only logs the message.
            int pushType = json.optInt("message_type", -1);
            if (pushType < 0) {
                pushType = json.optInt("messageType", -1);
            }

            H5Page h5Page = CourierSDK.instance().getH5Service().getTopH5Page();
            // The page receives {"success": true, "data": payload} before any native handling,
            // whatever the type.
            if (h5Page != null) {
                com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                data.put("success", true);
                data.put("data", JSON.parseObject(message));
                h5Page.getBridge().sendToWeb("onACCSData", data, null);
            }

            // When the SDK type is neither OnlyTaking nor OnlyDispatch, both blocks run. A type 30
            // message then shows the order note and also reaches the default branch of
            // processData, which logs it as another message.
            if (CourierSDK.instance().getSdkType() != SDKType.OnlyTaking) {
                if (pushType == 30) {
                    notifyOrderMessage(json);
                }
            }

            if (CourierSDK.instance().getSdkType() != SDKType.OnlyDispatch) {
                processData(pushType, json, message);
            }
        }
    }



    private void refreshDeliveryOrder() {
        Intent intent = new Intent();
        intent.setAction("order_refresh");
        context.sendBroadcast(intent);
    }

    private void notifyOrderMessage(JSONObject json) {
        try {
            // The whole payload is parsed as a DeliveryOrder; any exception while building the
            // navigation or the notification is caught and logged below.
            final DeliveryOrder order = JSON.parseObject(json.toString(), DeliveryOrder.class);
            if (order != null) {
                final String content = "你有新的派件留言:" + order.getUserWord();
                // The order id and mail number go into both the query string and the intent
                // extras, along with the parcelable order.
                Phoenix.navigation(context, "delivery_order_detail")
                        .appendQueryParameter("order_id", order.getOrderId())
                        .appendQueryParameter("mail_number", order.getMailNo())
                        .thenExtra()
                        .putParcelable("DeliveryOrder", order)
                        .putString("order_id", order.getOrderId())
                        .putString("mail_number", order.getMailNo())
                        .ifIntentNonNullSendTo(new IntentReceiver() {
                    @Override
                    public void onReceived(@NonNull Intent intent) {
                        // The notification id is the hash of the order id, so it differs per order
                        // instead of being one fixed id.
                        notificationHelper.showNotification(context, order.getOrderId().hashCode(), "派件留言", content, intent);
                    }
                });
                // The refresh broadcast is sent whether or not a navigation intent was produced.
                refreshDeliveryOrder();
            }
        } catch (Exception e) {
            CNLog.printStackTrace(3800, e);
        }
    }



    private void processData(int pushType, JSONObject json, String message) {
        boolean shouldUpload = false;

        // Speech runs for every type, before the switch.
        playVoiceGeneral(pushType, json, message);

        // Only cases 11 and 12 use these params, in their statistics events. The longitude and
        // latitude are added only when a latest location is known.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cp_name", CourierSDK.instance().accountService().userInfo().getCompany());
        params.put("user_id", CourierSDK.instance().accountService().userInfo().getUserId());

        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if (location != null) {
            params.put("longitude", location.getLongitude() + "");
            params.put("latitude", location.getLatitude() + "");
        }

        // Branches that notify pass fixed ids equal to their type, except that 3002 uses 18 and
        // the task-message types use 99 through processTaskMsg, so those kinds share an id.
        switch (pushType) {
            case 6: {
                String description = json.optString("description");
                CNLog.i(TAG, "ORDER_ALLOWANCE: " + description);
                notificationHelper.showNotification(context, 6,
                        "您有新的收入消息", description, "my_wallet");
                break;
            }
            case 10: {
                OrderGroup order = JSON.parseObject(json.toString(), OrderGroup.class);
                CNLog.i(TAG, "订单 推送(group): " + order);
                if (order != null) {
                    OrderTask task = order.getFirstTask();
                    // The text names the sender and package type of the first task only.
                    // shouldUpload is set even when the group or its task is missing.
                    if (task != null) {
                        String userName = task.senderUserName;
                        String packageType = task.packageType;

                        String titleRT = "您有新订单";
                        String contentRT = String.format("%s需要寄%s，请快速响应", userName, "其他".equalsIgnoreCase(packageType) ? "其他" : packageType);
                        notificationHelper.showNotification(context, 10, titleRT, contentRT, "taking_home");
                        mediaPlayer.playOnNewOrder();
                    }
                }
                shouldUpload = true;
                break;
            }
            case 11:
                CNStatisticHelper.customEvent("30009", params);
                CNLog.d(TAG, "新 公司派单(group): " + json.toString());
                notificationHelper.showNotification(context, 11, "您有新订单", "您有新的[公司派单],点击查看您的订单", "taking_order_uncompleted_list");
                mediaPlayer.playOnCompanyOrder();
                shouldUpload = true;
                break;
            case 12:
                CNStatisticHelper.customEvent("30010", params);
                CNLog.d(TAG, "新 (group): " + json.toString());
                notificationHelper.showNotification(context, 12, "您有新订单", "您有新的[追单],点击查看您的订单", "taking_order_uncompleted_list");
                mediaPlayer.playOnAppendOrder();
                shouldUpload = true;
                break;
            case 17: {
                CanceledTask orderGroup = JSON.parseObject(json.toString(), CanceledTask.class);
                CNLog.d(TAG, "任务 取消(group): " + orderGroup.toString());
                // Only cancellations flagged as the user's own produce a notification and a sound;
                // the count query still runs for all of them.
                if (orderGroup.isMine()) {
                    String titleRT = "您的订单被取消";
                    String userName = orderGroup.getCancelUserName();
                    long orderId = orderGroup.getOrderId();
                    String contentRT = String.format("%s取消了寄件订单", userName);
                    Intent intent = Routers.buildTakingOrderDetailIntent(context, String.valueOf(orderId));
                    notificationHelper.showNotification(context, 17, titleRT, contentRT, intent);
                    mediaPlayer.playOnCancelOrder();
                }
                shouldUpload = true;
                break;
            }
            case 18: {
                CNLog.d(TAG, "订单 支付(group): " + json.toString());
                PaiedTask.TaskInfoBean taskInfo = JSON.parseObject(json.toString(), PaiedTask.class).getTaskInfo();
                String userName = taskInfo.getSenderUserName();
                String realPrice = taskInfo.getRealPrice();
                String orderId = "" + taskInfo.getOrderId();
                String contentRT = String.format("%s支付了寄件订单，支付金额为%s元", userName, realPrice);
                // orders below status 40 open the sender detail page
                if (taskInfo.getOrderStatus() < 40L) {
                    String url = "taking_sender_detail?order_id=" + orderId;
                    notificationHelper.showNotification(context, 18, "您有一个新的已支付订单", contentRT, url);
                } else {
                    Intent intent = Routers.buildTakingOrderDetailIntent(context, orderId);
                    notificationHelper.showNotification(context, 18, "您有一个新的已支付订单", contentRT, intent);
                }
                shouldUpload = true;
                break;
            }
            // These types only show a task notification and do not trigger the count query.
            case 20:
            case 21:
            case 31:
            case 32:
                processTaskMsg(json);
                break;
            case 33:
                processTaskMsg(json);
                mediaPlayer.playTaskReassignFailed();
                break;
            case 34:
                processTaskMsg(json);
                mediaPlayer.playTaskReassignSucceeded();
                break;
            case 99: {
                CNLog.i(TAG, "OTHER_NOTIFICATION: " + json.toString());
                // A missing or empty title, description or url becomes "", so showNotification
                // never receives null for them.
                String description = null;
                if (json.has("description")) {
                    description = json.optString("description");
                }
                description = TextUtils.isEmpty(description) ? "" : description;

                String title = null;
                if (json.has("title")) {
                    title = json.optString("title");
                }
                title = TextUtils.isEmpty(title) ? "" : title;

                String clickUrl = null;
                if (json.has("url")) {
                    clickUrl = json.optString("url");
                }
                clickUrl = TextUtils.isEmpty(clickUrl) ? "" : clickUrl;

                notificationHelper.showNotification(context, 99,
                        title, description, clickUrl);
                break;
            }
            case 2000: {
                Log.d(TAG, "被踢消息 ---------->: " + json.toString());
                KickedMsg kickedMsg = JSON.parseObject(json.toString(), KickedMsg.class);
                String curUserId = CourierSDK.instance().accountService().userInfo().getUserId();
                // The ids are compared ignoring case. A kick for another user, or one received
                // while no user id is set, is ignored. The dialog is routed before logout is
                // called.
                if (curUserId != null && curUserId.equalsIgnoreCase(kickedMsg.cnUserId)) {
                    DialogModel model = new DialogModel();
                    model.isBeKicked = true;
                    model.userDefaultButton = false;
                    model.msg = kickedMsg.message;
                    model.extraMsg = json.toString();
                    model.PositiveButtonText = context.getString(R.string.sdk_dialog_sure);
                    Routers.showDialogIfInitialised(context, model);
                    CourierSDK.instance().logout();
                }
                break;
            }
            case 3002: {
                CNLog.d(TAG, "自提柜直投欠款 支付: " + json.toString());
                // optString gives "" when the key is missing, so the content may be empty; the
                // click target is an empty string.
                String orderMsg = json.optString("appointment_err_msg");
                String titleR = "自提柜投件";
                String content = orderMsg;
                notificationHelper.showNotification(context, 18, titleR, content, "");
                shouldUpload = true;
                break;
            }
            case 10000:
                // The raw message string, not the parsed JSON, is handed over.
                ACCSPushManager.logoutAndSendToApp(message);
                break;
            default:
                CNLog.w(TAG, "Other MSG!!! " + message);
        }


        // shouldUpload is set only by cases 10, 11, 12, 17, 18 and 3002.
        if (shouldUpload) {
            queryUnfinishedOrderCount();
        }
    }

    private void queryUnfinishedOrderCount() {
        j
                .a()
                .d(new QueryUnfinishOrderCountParam(1, 1).startAction())
                .e(new g<TopDataWrap<QueryUnfinishOrderCountResponse>>() {
                    @Override
                    public void end(TopDataWrap<QueryUnfinishOrderCountResponse> response) {
                        // Stores the count as a string under tab_curisor_task in the private
                        // redpoint preferences; apply writes it without blocking the caller.
                        int count = response.data.count;
                        SharedPreferences sharedPreferences = CourierSDK.instance().getApplicationContext().getSharedPreferences("redpoint", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("tab_curisor_task", String.valueOf(count)).apply();
                    }
                })
                .h();
    }

    private void processTaskMsg(JSONObject json) {
        // Without an orderId the click target is plain taking_order_list, and an empty title falls
        // back to the default title resource.
        CommonPushModel model = JSON.parseObject(json.toString(), CommonPushModel.class);
        StringBuilder stringBuilder = new StringBuilder("taking_order_list");
        if (!TextUtils.isEmpty(model.orderId)) {
            // Example: orderId "123" gives "taking_order_list?orderId=123".
            stringBuilder.append("?").append("orderId=").append(model.orderId);
        }
        String title = model.title;
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.cn_default_notification_title);
        }
        // Uses id 99, the same id as the general notification case in processData.
        notificationHelper.showNotification(context, 99, title, model.messageDetail, stringBuilder.toString());
    }

    /**
     * 收到 动态播报的字段
     * dynamic_read 是否动态播报，是则为true
     * message 播报的内容
     */
    private void playVoiceGeneral(int pushType, JSONObject json, String message) {
        if (json != null) {
            try {
                // getJSONObject throws when task_info is missing or is not an object; the
                // exception is caught and printed, so such messages are not spoken.
                JSONObject jsonInfo = json.getJSONObject("task_info");
                if (null != jsonInfo) {
                    boolean isDynamicRead = jsonInfo.optBoolean("dynamic_read", false);
                    String message_str = jsonInfo.optString("message", "");
                    // Speaks only when dynamic_read is true and message is non-empty. The TTS
                    // manager is created on first use and kept for later messages.
                    if (isDynamicRead && !TextUtils.isEmpty(message_str)) {
                        if (null == ttsManager) {
                            ttsManager = new TTSManager(context);
                        }
                        ttsManager.readText(message_str);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Null until the first message that needs speech.
     */
    private TTSManager ttsManager;
}
