/*
 * Ignores the payload, plays a notification audio, then posts events asking the list fragment and
 * the order detail screen to refresh; the ack carries null data.
 */
package com.weldaro.rider.socketio.consumer;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改收货人信息
 */
public class ModifyUserAddressConsumer extends AbsConsumer {

    @Override
    public void consume(Message msg) {
        NotifyManager.getInstance().startAudio(DwdRiderApplication.getInstance(), 3, 0);
        // The events are not sticky, so only screens registered now refresh; a screen created
        // later gets nothing.
        EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
        EventBus.getDefault().post(new OrderDetailsEvent(null, EventEnum.REFRESH_ORDER_DETAIL));
    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
