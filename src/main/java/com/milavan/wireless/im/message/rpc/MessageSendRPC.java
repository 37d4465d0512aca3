package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

/**
 * Sends one message to the back-end.
 */
public interface MessageSendRPC {
    void send(Message message, SendRPCListener listener);

    void cancel();
}
