package com.alipay.mobile.beehive.rtcroom.utils;

/**
 * Told the result of sending a room message.
 */
public interface MessageSendResultListener {
    void onMessageSendResult(int result, String message, long msgId);
}
