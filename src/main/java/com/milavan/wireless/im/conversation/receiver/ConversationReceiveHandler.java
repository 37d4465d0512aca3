package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Takes conversations the channel adds or updates (a null list when they could not be read).
 */
public interface ConversationReceiveHandler {
    void onReceive(List<Conversation> conversations, Action<Boolean> done);
}
