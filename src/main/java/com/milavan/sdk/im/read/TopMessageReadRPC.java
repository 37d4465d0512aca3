/*
 * Marks messages in a cluster as read by sending one ReadRequest for the given cluster and message
 * ids, then relays the outcome to a ReadRPCListener. A response whose data is OK yields onSuccess
 * with the same id list that was passed in. Any other response yields onError with the server's
 * status code and message. A thrown error yields onError with the fixed code "Net ERROR" and the
 * exception text, and is then handed to the shared exception handler.
 */
package com.milavan.sdk.im.read;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;

import java.util.List;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class TopMessageReadRPC implements MessageReadRPC {

    @Override
    public void read(final long clusterId,final List<Long> msgIds,final ReadRPCListener readRPCListener) {
        j.a().d(new ReadRequest(clusterId, msgIds).startAction())
                .g(new g<TopDataWrap<ReadResponse>>() {
                    @Override
                    public void end(final TopDataWrap<ReadResponse> data) {
                        if (data.isDataOk()) {
                            if (null != readRPCListener) {
                                readRPCListener.onSuccess(msgIds);
                            }
                        } else {
                            if (null != readRPCListener) {
                                readRPCListener.onError(data.status_code, data.status_message);
                            }
                        }
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The listener is optional; with a null listener the error still reaches
                        // the exception handler.
                        if (null != readRPCListener) {
                            readRPCListener.onError("Net ERROR", throwable.toString());
                        }
                        ApiHandler.createExceptionHandler(true)
                                .handleException(throwable);
                    }
                }).h();
    }
}
