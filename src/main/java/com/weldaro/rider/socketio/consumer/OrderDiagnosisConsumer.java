/*
 * Ignores the payload and posts a non-sticky launcher event that asks for the order diagnosis
 * dialog; the ack data is an empty string.
 */
package com.weldaro.rider.socketio.consumer;

import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 新任务诊断
 */
public class OrderDiagnosisConsumer extends AbsConsumer {
    @Override
    public void consume(Message msg) {
        EventBus.getDefault().post(new LauncherEvent(null,EventEnum.SHOW_ORDER_DIAGNOSIS_DIALOG));
    }

    @Override
    public String reply(Message msg) {
        return "";
    }
}
