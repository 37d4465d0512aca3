/*
 * Reads lostConnectionNotify from the message data and opens the launcher activity with a refresh
 * flag and that text as extras; empty data is ignored and the ack carries null data.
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
 * 失联通知
 */
public class LostConnectionConsumer extends AbsConsumer {

    @Override
    public void consume(Message msg) {
        if (TextUtils.isEmpty(msg.data)) {
            return;
        }
        JSONObject jo = JsonUtils.parseJSONObject(msg.data);
        // A missing key gives null, which is still put into the extra.
        String notify = jo.getString("lostConnectionNotify");
        Intent intent = new Intent(DwdRiderApplication.getInstance(), LauncherActivity_.class);
        // This flag is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("refresh", true);
        intent.putExtra("lostConnectionNotify", notify);
        DwdRiderApplication.getInstance().startActivity(intent);
    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
