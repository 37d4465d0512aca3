/*
 * Reads a carry name, a lost flag and a task-guide flag from the message data. It stores the guide
 * flag in shared preferences and shows a success dialog when a carry name is present and the
 * qualification is not lost. It then posts a sticky event that carries the lost flag as text. The
 * ack carries null data.
 */
package com.weldaro.rider.socketio.consumer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.RecevingQualificationSuccessDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 接单资格变化通知
 */
public class ReceivingQualificationConsumer extends AbsConsumer {

    @Override
    public void consume(Message msg) {

        if (TextUtils.isEmpty(msg.data)) return;

        JSONObject jo = JsonUtils.parseJSONObject(msg.data);
        String carryName = jo.getString("carryName");
        // The flag defaults to false when the key is absent, so {"carryName":"A"} shows the dialog
        // and posts "false".
        Boolean isLost = false;
        if (jo.containsKey("isLost")) {
            isLost = jo.getBoolean("isLost");
        }
        // Without this key, the stored preference keeps its previous value.
        if (jo.containsKey("shouldShowRiderTaskGuide")) {
            boolean shouldShowRiderTaskGuide = jo.getBoolean("shouldShowRiderTaskGuide");
            //保存在sp中
            ShareStoreHelper.putBoolean(DwdRiderApplication.getInstance(), "show_rider_task_guide", shouldShowRiderTaskGuide);
        }
        if (!TextUtils.isEmpty(carryName) && !isLost) {
            RecevingQualificationSuccessDialog.jump(DwdRiderApplication.getInstance(), carryName);
        }
        //发送事件通知
        EventBus.getDefault().postSticky(new LauncherEvent(isLost.toString(), EventEnum.EVENT_TAKING_ORDER_QUALIFICATION_CHANGE));
    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
