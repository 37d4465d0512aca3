package com.milavan.sdk.im.send;

/**
 * Answer of milavan.guoguo.im.send: the id, unique key and session the back-end gave the message.
 */
public class SendResponse {
    private long msg_id;
    private String client_unique_key;
    private long session_id;

    public long getMsgId() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getClientUniqueKey() {
        return client_unique_key;
    }

    public void setClient_unique_key(String client_unique_key) {
        this.client_unique_key = client_unique_key;
    }

    public long getSessionId() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }
}
