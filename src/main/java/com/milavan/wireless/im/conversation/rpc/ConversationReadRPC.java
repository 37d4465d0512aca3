package com.milavan.wireless.im.conversation.rpc;

/**
 * Marks a conversation read on the back-end up to startIndex (a time in ms).
 */
public interface ConversationReadRPC {
    void read(String sessionId, long startIndex);
}
