/*
 * Holds the answer of the account-convert call: the session id and the receiver's id, nickname,
 * avatar URL, type and mobile. It has plain getters and setters. The fields keep snake_case names
 * except receiverNick.
 */
package com.milavan.sdk.im.account;

/**
 * Answer of milavan.guoguo.im.account.convert: the session and the receiver's account.
 */
public class AccountResponse {
    /**
     * A long here, while ConversationReadRequest takes its session_id as a String.
     */
    private long session_id;
    private String receiver_id;
    private String receiverNick;
    private String avatar_url;
    private String type;
    private String mobile;

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiverNick() {
        return receiverNick;
    }

    public void setReceiverNick(String receiverNick) {
        this.receiverNick = receiverNick;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
