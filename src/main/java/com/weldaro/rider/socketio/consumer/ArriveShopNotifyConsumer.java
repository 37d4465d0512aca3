/*
 * Starts a notification audio for any message, ignoring its payload, and acknowledges it.
 */
package com.weldaro.rider.socketio.consumer;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.socketio.model.Message;

/**
 * 顾客到店提醒
 */
public class ArriveShopNotifyConsumer extends AbsConsumer {
    @Override
    public void consume(Message msg) {
        NotifyManager.getInstance().startAudio(DwdRiderApplication.getInstance(), 23, 1);
    }

    /**
     * The ack data is an empty string, not null.
     */
    @Override
    public String reply(Message msg) {
        return "";
    }
}
