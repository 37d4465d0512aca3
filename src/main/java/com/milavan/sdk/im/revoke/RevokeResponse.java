package com.milavan.sdk.im.revoke;

/**
 * Answer of milavan.guoguo.im.msg.cancel: whether the message was taken back.
 */
public class RevokeResponse {
    public boolean cancel_result;
}
