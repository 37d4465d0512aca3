/*
 * Takes msgId from the message data and posts it in a sticky launcher event that announces a new
 * message; the ack data is an empty string.
 */
package com.weldaro.rider.socketio.consumer;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.socketio.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * 新消息到来
 */
public class NewMessageArriveConsumer extends AbsConsumer {
    @Override
    public void consume(Message msg) {
        // Null or malformed data throws inside the try and is only printed; a JSON object without
        // msgId yields 0.
        try {
            long dataMsgId = JSONObject.parseObject(msg.data).getLongValue("msgId");
            EventBus.getDefault().postSticky(new LauncherEvent(dataMsgId, EventEnum.RECEIVE_NEW_MESSAGE));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String reply(Message msg) {
        return "";
    }
}
