/*
 * Turns status-change push messages into typed events. onData reads messageType from the JSON
 * payload and maps it by key to one of five StatusPushType values. It then passes that value to
 * the callback, and any other message type is ignored.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

/**
 * 状态变更推送
 */

public class StatusPushListener implements IACCSListener {

    public enum StatusPushType {
        // 订单被回传
        ORDER_BEEN_RETURNED(19, "订单已回传"),

        // 当日订单未完成
        TASK_UNFINISHED(31, "当日订单未完成"),

        // 申请改派中
        TASK_APPLYING_REASSIGN(32, "申请改派中"),

        // 申请改派失败
        TASK_APPLY_REASSIGN_FAILURE(33, "申请改派失败"),

        // 申请改派成功
        TASK_APPLY_REASSIGN_SUCCESS(34, "申请改派成功"),
        ;

        int key;
        String desc;

        StatusPushType(int key, String desc) {
            this.key = key;
            this.desc = desc;
        }

        /**
         * Linear scan over values() that returns null when no key matches. For example, 32 maps to
         * TASK_APPLYING_REASSIGN, while 20 gives null.
         */
        public static StatusPushType findTypeByKey(int key) {
            for (StatusPushType type : StatusPushType.values()) {
                if (key == type.key) {
                    return type;
                }
            }
            return null;
        }
    }

    private static final String TAG = StatusPushListener.class.getSimpleName();

    private Callback callback;

    public StatusPushListener(@NonNull Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onData(String s, String s1) throws Exception {
        Log.i(TAG, s);
        // A payload that is not valid JSON makes the constructor throw JSONException, which leaves
        // onData through its throws clause.
        JSONObject jsonObject = new JSONObject(s);
        // A missing messageType yields -1, which matches no key, so the message is dropped below.
        int status = jsonObject.optInt("messageType", -1);
        StatusPushType pushType = StatusPushType.findTypeByKey(status);
        if (pushType == null) {
            return;
        }
        switch (pushType) {
            case ORDER_BEEN_RETURNED:
            case TASK_UNFINISHED:
            case TASK_APPLYING_REASSIGN:
            case TASK_APPLY_REASSIGN_FAILURE:
            case TASK_APPLY_REASSIGN_SUCCESS:
                // Looks the type up again by the same key, so the value passed equals pushType.
                callback.onPushReceived(StatusPushType.findTypeByKey(status));
                break;
            default:
                break;
        }
    }


    public interface Callback {
        void onPushReceived(StatusPushType type);
    }

}
