/*
 * Reads verifyResult from the message data and, unless the auth finish activity is running, opens
 * the launcher activity with a refresh flag and the result as extras; the ack carries null data.
 */
package com.weldaro.rider.socketio.consumer;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.socketio.model.Message;

/**
 * 验证结果通知
 */
public class VerifyResultConsumer extends AbsConsumer {
    @Override
    public void consume(Message msg) {
        if (TextUtils.isEmpty(msg.data)) {
            return;
        }
        JSONObject jo = JsonUtils.parseJSONObject(msg.data);
        String notify = jo.getString("verifyResult");
        // While that activity is running, the notice is dropped rather than queued.
        if (!DwdRiderApplication.getInstance().isActivityRunning("com.weldaro.rider.activity.auth.common.AuthFinishActivity_")) {
            Intent intent = new Intent(DwdRiderApplication.getInstance(), LauncherActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("refresh", true);
            // The JSON key verifyResult is passed on under the extra name verifyNotify.
            intent.putExtra("verifyNotify", notify);
            DwdRiderApplication.getInstance().startActivity(intent);
        }

    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
