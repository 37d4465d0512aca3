package com.milavan.wireless.im.conversation.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Takes conversations the channel reports deleted (a null list when they could not be read).
 */
public interface ConversationDeleteHandler {
    void delete(List<Conversation> conversations, Action<JSONObject> done);
}
