/*
 * Receives the result of loading one page of messages; MessageService calls onError with NO_RPC
 * when no loader exists.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

import java.util.List;

public interface LoadRPCListener {
    void onSuccess(List<Message> messages);

    void onError(String code, String msg);
}
