package com.milavan.wireless.im.message.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Takes messages the channel reports deleted (a null list when they could not be read).
 */
public interface MessageDeleteHandler {
    void delete(List<Message> messages, Action<JSONObject> done);
}
