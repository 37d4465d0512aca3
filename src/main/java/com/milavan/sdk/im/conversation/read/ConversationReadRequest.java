/*
 * Request for milavan.guoguo.im.session.read carrying the session id and start_index. The getters
 * expose both, and methodName() names the call.
 */
package com.milavan.sdk.im.conversation.read;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Marks a conversation read up to start_index (a time in ms).
 */
public class ConversationReadRequest extends ApiBaseParam<ConversationReadResponse> {
    private String session_id;
    private long start_index;

    /**
     * Neither argument is checked; a null session id is kept as given.
     */
    public ConversationReadRequest(String sessionId, long startIndex) {
        this.session_id = sessionId;
        this.start_index = startIndex;
    }

    public String getSession_id() {
        return session_id;
    }

    public long getStart_index() {
        return start_index;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.session.read";
    }
}
