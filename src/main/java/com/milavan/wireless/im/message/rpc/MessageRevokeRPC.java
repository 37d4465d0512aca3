/*
 * Takes back a sent message through the back-end and reports the result to a listener.
 */
package com.milavan.wireless.im.message.rpc;

import com.milavan.wireless.im.message.Message;

/**
 * Takes back a sent message.
 */
public interface MessageRevokeRPC {
    void revoke(Message message, RevokeRPCListener listener);

    /**
     * MessageService calls onError on this listener with code NO_RPC when the module offers no
     * revoker.
     */
    interface RevokeRPCListener {
        void onSuccess(boolean revoked, Message message);

        void onError(String code, String msg);
    }
}
