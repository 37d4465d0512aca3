/*
 * Loads a page of messages for a session by sending a LoadRequest, then converts the reply into
 * Message objects for a LoadRPCListener.
 */
package com.milavan.sdk.im.load;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;

import workflow.a.g;
import workflow.d;
import workflow.j;

/**
 * Summary: top协议消息的加载接口实现。
 * <p/>
 */
public class TopMessageLoadRPC implements MessageLoaderRPC {
    @Override
    public void load(long sessionId, long startIndex, int count, final LoadRPCListener loadRPCListener) {
        LoadRequest request = new LoadRequest(sessionId, startIndex, count);
        j.a().d(request.startAction()).g(new g<TopDataWrap<MsgLoadResponse>>() {
            @Override
            public void end(TopDataWrap<MsgLoadResponse> responseTopDataWrap) {
                // Only the converted list reaches the listener; the response's end flag and
                // next_index are not passed on. A non-OK wrap becomes onError with the server's
                // status code and message.
                if (responseTopDataWrap.isDataOk()) {
                    final MsgLoadResponse data = responseTopDataWrap.data;
                    if (loadRPCListener != null) {
                        loadRPCListener.onSuccess(data.getMessages());
                    }
                } else {
                    if (loadRPCListener != null) {
                        loadRPCListener.onError(responseTopDataWrap.status_code, responseTopDataWrap.status_message);
                    }
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                // Thrown failures are reported with code "0" and the throwable's message, which
                // may be null. They also always go to the shared exception handler.
                if (loadRPCListener != null) {
                    loadRPCListener.onError("0", throwable.getMessage());
                }
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        }).h();
    }
}
