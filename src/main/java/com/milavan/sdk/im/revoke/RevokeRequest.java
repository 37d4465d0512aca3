/*
 * Builds the call that takes back one message of a session; RevokeResponse is the declared answer
 * type.
 */
package com.milavan.sdk.im.revoke;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Takes back a sent message.
 */
public class RevokeRequest extends ApiBaseParam<RevokeResponse> {
    private long msg_id;
    private long session_id;

    /**
     * The message id comes first here, while ReadRequest takes the session first; both are longs,
     * so swapped arguments compile without warning.
     */
    public RevokeRequest(long msgId, long sessionId) {
        this.msg_id = msgId;
        this.session_id = sessionId;
    }

    public long getMsg_id() {
        return msg_id;
    }

    public long getSession_id() {
        return session_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.cancel";
    }
}
