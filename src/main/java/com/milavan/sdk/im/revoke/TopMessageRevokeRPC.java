/*
 * Asks the server to revoke a sent message by its message id and session id, and reports the
 * outcome to the RevokeRPCListener. A response whose data is ok passes its cancel_result to
 * onSuccess. Any other response calls onSuccess with false. A thrown error calls onError with code
 * "0" and is then passed to the ApiHandler exception handler.
 */
package com.milavan.sdk.im.revoke;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class TopMessageRevokeRPC implements MessageRevokeRPC {
    @Override
    public void revoke(final Message message, final RevokeRPCListener callback) {
        j.a()
                .d(new RevokeRequest(message.getMsgId(), message.getSessionId()).startAction())
                .g(new g<TopDataWrap<RevokeResponse>>() {
                    @Override
                    public void end(TopDataWrap<RevokeResponse> revokeResponseTopDataWrap) {
                        if (revokeResponseTopDataWrap.isDataOk()) {
                            RevokeResponse data = revokeResponseTopDataWrap.data;
                            // The listener may be null; each callback is guarded, so a revoke can
                            // be sent without anyone waiting for the result.
                            if (callback != null) {
                                callback.onSuccess(data.cancel_result, message);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(false, message);
                            }
                        }
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError("0", throwable.getMessage());
                        }
                        // The exception handler runs after the listener, and it runs whether or
                        // not a listener was given.
                        ApiHandler.createExceptionHandler(true).handleException(throwable);
                    }
                })
                .h();
    }
}
