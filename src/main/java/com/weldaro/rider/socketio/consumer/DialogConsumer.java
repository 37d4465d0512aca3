/*
 * Turns the message data into a DialogBean and posts it in a sticky launcher event that asks for a
 * dialog; empty data is ignored and the ack carries null data.
 */
package com.weldaro.rider.socketio.consumer;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.model.DialogBean;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用弹出框
 */
public class DialogConsumer extends AbsConsumer {

    @Override
    public void consume(Message msg) {
        if (TextUtils.isEmpty(msg.data)) {
            return;
        }
        DialogBean m = JsonUtils.parseObject(msg.data, DialogBean.class);
        LauncherEvent event = new LauncherEvent(m, EventEnum.SHOW_DIALOG);
        // Sticky posting lets a screen that subscribes after the message arrives still show the
        // dialog.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
