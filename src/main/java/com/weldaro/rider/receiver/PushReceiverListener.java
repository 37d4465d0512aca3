/*
 * Receives callbacks from the push library and turns message payloads into app actions. The client
 * id goes to shared storage, and raw message bytes go to handlePushMessage. That method parses
 * them as JSON into PushInfo and dispatches on its ftype and fto fields to EventBus events, stored
 * flags, a broadcast, a dialog or a system notification. Messages with fto "11" are handled before
 * the login check, while all later branching runs only for a logged-in rider. The capacityDialog
 * field persists between messages so repeated pushes can reuse one dialog.
 */
package com.weldaro.rider.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selraro.lib.dpush.DwdNotificationHelper;
import com.selraro.lib.dpush.receive.DwdPushReceiveListener;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.NewCapacityDialog;
import com.weldaro.rider.event.BundingEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.PushInfo;
import com.weldaro.rider.util.LogOut;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PushReceiverListener implements DwdPushReceiveListener {

    private static final String TAG = "PushReceiverListener";
    private NewCapacityDialog capacityDialog;

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.i(TAG, "onReceiveClientId -> clientid = " + clientId);
        // Stored under PUSH_CLIENT_ID; each new id overwrites the stored one.
        ShareStoreHelper.putString(context, "PUSH_CLIENT_ID", clientId);
    }

    @Override
    public void onReceiveCommandResult(Context context, int result) {

    }

    @Override
    public void onReceiveMessageData(Context context, String appId, String taskId, String messageId, byte[] bytes) {
        handlePushMessage(context, bytes);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onNotificationMessageArrived(Context context, String messageId, String title, String content, String payload) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, String messageId, String title, String content, String payload) {

    }


    private void handlePushMessage(Context context, byte[] data) {
        if (null == data) {
            return;
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String json = new String(data);
        LogOut.i("Push-->" + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        PushInfo pushInfo = JSON.parseObject(json, PushInfo.class);
        if (null == pushInfo) {
            return;
        }

        // fto "11" is handled whether or not a rider is logged in. If the login screen is on top
        // it gets a sticky event at once, otherwise a flag is stored for later, and a notification
        // is shown in both cases.
        if (TextUtils.equals("11", pushInfo.fto)) {
            String appName = AppUtil.getTopActivityName(context);
            if (TextUtils.equals(CNLoginActivity.class.getName(), appName)) {
                // Sticky, so a subscriber that registers after the post still receives it.
                EventBus.getDefault().postSticky(new BundingEvent(null, EventEnum.UNBUNDING_SUCCESS));
            } else {
                ShareStoreHelper.putBoolean(context, "SHOW_UNBUDING_SUCCESS_TIPS", true);
            }
            DwdNotificationHelper.showNotification(context, pushInfo.title, pushInfo.desc, json);
        }
        // Everything below needs a logged-in rider; an fto "11" message that passes this check
        // also continues through the branches below.
        if (!DwdRiderApplication.getInstance().isLoggedIn()) {
            return;
        }

        // ftype 1 with fto "18" needs both imgUrl and url, joined with "&" into one string:
        // "a.png" and "b.html" give "a.png&b.html". Either way the message stops here.
        if (1 == pushInfo.ftype && TextUtils.equals("18", pushInfo.fto)) {
            if (pushInfo.param != null && !TextUtils.isEmpty(pushInfo.param.imgUrl) && !TextUtils.isEmpty(pushInfo.param.url)) {
                EventBus.getDefault().postSticky(new LauncherEvent(pushInfo.param.imgUrl + "&" + pushInfo.param.url, EventEnum.TASK_CENTER_PUSH));
            }
            return;
        }
        // ftype 1 with fto "29" is dropped with no action.
        if (1 == pushInfo.ftype && TextUtils.equals("29", pushInfo.fto)) {
            return;
        }

        // Not exclusive with the branches below: the broadcast is sent and the ftype check still
        // runs.
        if (TextUtils.equals("12", pushInfo.fto)) {
            Intent intent = new Intent("com.weldaro.rider.app.notification.action");
            intent.putExtra("NOTIFICATION_CONTENT", pushInfo.desc);
            context.sendBroadcast(intent);
        }

        // ftype 5 messages are handled in the app without a notification; any other ftype ends in
        // a system notification.
        if (5 == pushInfo.ftype) {
            if (TextUtils.equals("1", pushInfo.fto)) {
                EventBus.getDefault().post(new LauncherEvent(null, EventEnum.NOTIFY_NEW_GRAB_ORDER));
            } else if (TextUtils.equals("25", pushInfo.fto)) {
                if (!TextUtils.isEmpty(pushInfo.title) && pushInfo.title.contains("|")) {
                    // The title must split into exactly two parts on "|": "x|y" gives "y", "|y"
                    // gives "y", while "x|y|z" and "x|" are ignored.
                    String[] msgs = pushInfo.title.split("\\|");
                    if (msgs != null && msgs.length == 2) {
                        String message = msgs[1];
                        // A live launcher shows the dialog through an event; otherwise the text is
                        // kept under health_dialog_message until later.
                        if (DwdRiderApplication.getInstance().hasActivity(LauncherActivity_.class.getName())) {
                            EventBus.getDefault().post(new LauncherEvent(message, EventEnum.SHOW_HEALTH_CARD_DIALOG));
                        } else {
                            //回调处理弹框信息
                            ShareStoreHelper.putString(context, "health_dialog_message", message);

                        }
                    }
                }
                // 健康证提醒
            } else if (TextUtils.equals("26", pushInfo.fto)) {
                // Shown over whichever activity is current when the message arrives.
                showCapacityDialog(4, DwdApplication.getInstance().getCurrentActivity());
            } else if (TextUtils.equals("32", pushInfo.fto)) {
                EventBus.getDefault().post(new OrderListEvent(null, EventEnum.REFRESH_RECEIVE_LIST));
            }
        } else {
            DwdNotificationHelper.showNotification(context, pushInfo.title, pushInfo.desc, json);
        }
    }

    /**
     * One dialog is reused while the same activity is passed. A different activity gets a new
     * dialog owned by it.
     */
    private void showCapacityDialog(int level, Activity activity) {
        // The banner refresh event is posted on every call, before the dialog is touched.
        EventBus.getDefault().post(new OrderListEvent(null, EventEnum.REFRESH_NEW_COMER_BANNER));
        ArrayList<Integer> levels = new ArrayList<>();
        levels.add(level);
        if (levels.size() > 0) {
            // The owner is set right after creation, so the next call with the same activity
            // matches here and reuses the dialog.
            if (capacityDialog == null || capacityDialog.getOwnerActivity() != activity) {
                capacityDialog = new NewCapacityDialog(activity);
                capacityDialog.setOwnerActivity(activity);
            }
            // The list always holds just the one level passed in.
            capacityDialog.setMedalType(levels);
            capacityDialog.show();
            capacityDialog.startCapacityAnimation();
        }
    }

}
