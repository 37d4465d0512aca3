/*
 * Parses the message data into a NewProductModel and, when the model names a product and an
 * opening tip, posts a sticky launcher event to show the new-channel dialog; the ack carries null
 * data.
 */
package com.weldaro.rider.socketio.consumer;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.model.NewProductModel;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 新渠道通知
 */
public class CarryRightChangeConsumer extends AbsConsumer {


    @Override
    public void consume(Message msg) {
        if (!TextUtils.isEmpty(msg.data)) {
            NewProductModel m = JsonUtils.parseObject(msg.data, NewProductModel.class);
            // Data that does not parse, or an empty id or tip, ends handling with no event.
            if (m == null || TextUtils.isEmpty(m.newProductId) || TextUtils.isEmpty(m.newProductOpenTip)) {
                return;
            }
            // Because the event is sticky, a subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(new LauncherEvent(m, EventEnum.SHOW_NEW_CHANNEL_DIALOG));
        }
    }

    @Override
    public String reply(Message msg) {
        return null;
    }
}
