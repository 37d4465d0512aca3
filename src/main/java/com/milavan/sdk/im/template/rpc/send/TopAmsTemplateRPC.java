/*
 * Requests the strings assembled for a template, a list of mobiles and a source, and reports them
 * through the nested Callback. A reply that is not ok, or has no data or no list, becomes onError
 * with a RuntimeException carrying the status message. Thrown errors also reach onError.
 */
package com.milavan.sdk.im.template.rpc.send;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.List;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class TopAmsTemplateRPC {

    public interface Callback {
        /**
         * done successfully
         */
        public void onSuccess(String[] s);

        /**
         * failed as it is
         */
        public void onError(Throwable throwable);
    }

    /**
     * listener is called on every path without a null check, so callers must pass one.
     */
    public static void assemble(final long templateId, 
                                final List<String> mobiles, 
                                final String source, 
                                final Callback listener) {
        j.a().d(new AmsTemplateRequest(templateId, mobiles, source).startAction())
        .e(new g<TopDataWrap<AmsTemplateResponse>>() {
            @Override
            public void end(TopDataWrap<AmsTemplateResponse> col) {
                if (!col.isDataOk() || col.data == null || col.data.getList() == null) {
                    listener.onError(new RuntimeException(col.status_message));
                    return;
                }
                listener.onSuccess(col.data.getList());
            }
        })
        .a(new d() {
            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
                // The listener is told first, and then the error also goes to ApiHandler's
                // exception handler.
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        })
        .h();
    }

}
