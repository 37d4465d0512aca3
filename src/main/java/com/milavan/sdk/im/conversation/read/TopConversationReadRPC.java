/*
 * Marks a conversation as read from startIndex by sending a ConversationReadRequest. No result is
 * passed back, and errors go only to ApiHandler's default error listener.
 */
package com.milavan.sdk.im.conversation.read;

import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;

import workflow.j;

/**
 * Summary: 会话已读rpc。
 * <p/>
 */
public class TopConversationReadRPC implements ConversationReadRPC {
    @Override
    public void read(String sessionId, long startIndex) {
        final ConversationReadRequest apiRequest = new ConversationReadRequest(sessionId, startIndex);
        j.a().d(apiRequest.startAction()).a(ApiHandler.defaultErrorListener()).h();
    }
}
