/*
 * Receives the sent message, or an error code and text, after a send.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

public interface SendRPCListener {
    void onSuccess(Message message);

    void onError(String code, String msg);
}
