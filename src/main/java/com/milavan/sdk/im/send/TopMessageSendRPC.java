/*
 * Sends a message to the server and, when the response is ok, updates the same Message object
 * before passing it to onSuccess. The update sets the server's message id, client unique key and
 * session id, resets the read count and marks the message SEND_SUCCESS. A response that is not ok
 * reports its status code and status message through onError. A thrown error reports "send error"
 * with the throwable's text and then goes to the ApiHandler exception handler. The chain is stored
 * so cancel() can call f() on it.
 */
package com.milavan.sdk.im.send;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.SendRPCListener;

import workflow.a.g;
import workflow.d;
import workflow.e;
import workflow.j;

public class TopMessageSendRPC implements MessageSendRPC {

    /**
     * Holds only the latest send's chain; a second send overwrites it, so cancel reaches only the
     * most recent one.
     */
    private e flow;

    @Override
    public void send(final Message message, final SendRPCListener sendRPCListener) {
        this.flow = j.a()
                .d(new SendRequest(message).startAction())
                .g(new g<TopDataWrap<SendResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendResponse> sendResponseTopDataWrap) {
                        // With no listener the message is left unchanged even on success, because
                        // the updates sit inside this check.
                        if (sendRPCListener != null) {
                            if (sendResponseTopDataWrap.isDataOk()) {
                                SendResponse data = sendResponseTopDataWrap.data;
                                message.setMsgId(data.getMsgId());
                                message.setLocalUniqueKey(data.getClientUniqueKey());
                                // The read count starts again from zero for a freshly sent
                                // message.
                                message.setReadCount(0);
                                message.setStatus(MessageStatus.SEND_SUCCESS);
                                message.setSessionId(data.getSessionId());
                                sendRPCListener.onSuccess(message);
                            } else {
                                sendRPCListener.onError(sendResponseTopDataWrap.status_code, sendResponseTopDataWrap.status_message);
                            }
                        }
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (sendRPCListener != null) {
                            sendRPCListener.onError("send error", throwable.toString());
                        }
                        ApiHandler.createExceptionHandler(true).handleException(throwable);
                    }
                })
                .h();
    }

    @Override
    public void cancel() {
        // Calling cancel before any send finds flow null and does nothing.
        if(flow!=null){
            flow.f();
        }
    }
}
