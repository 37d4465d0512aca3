package com.milavan.wireless.im.module.channel;

import java.util.List;

/**
 * Receives the rows a channel module gets for the message and conversation topics.
 */
public interface IResponseListener {
    boolean onMessageReceived(List<MessageResponse> messageResponseList);

    boolean onConversationReceived(List<MessageResponse> conversationResponseList);
}
