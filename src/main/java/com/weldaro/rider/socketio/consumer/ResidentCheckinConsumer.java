/*
 * Copies shopName and residentTaskId from the message data into a ResidentNotifyModel and posts it
 * as a sticky order-list event to show the in-shop dialog. A null message or empty data is
 * skipped, and the ack data is an empty string.
 */
package com.weldaro.rider.socketio.consumer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.ResidentNotifyModel;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 驻店签到提醒
 */
public class ResidentCheckinConsumer extends AbsConsumer {
    @Override
    public void consume(Message msg) {
        if(msg != null && !TextUtils.isEmpty(msg.data)){
            JSONObject jsonObject = JsonUtils.parseJSONObject(msg.data);
            String shopName = jsonObject.getString("shopName");
            String residentTaskId = jsonObject.getString("residentTaskId");
            jsonObject.getString("forwardUrl");

            ResidentNotifyModel mResidentNotifyModel = new ResidentNotifyModel();
            mResidentNotifyModel.shopName = shopName;
            mResidentNotifyModel.residentTaskId = residentTaskId;

            // The event is sticky, so the order list still receives it if it subscribes after the
            // message arrives; missing keys leave the model fields null.
            EventBus.getDefault().postSticky(new OrderListEvent(mResidentNotifyModel, EventEnum.SHOW_STAND_IN_SHOP_DIALOG));
        }
    }

    @Override
    public String reply(Message msg) {
        return "";
    }
}
