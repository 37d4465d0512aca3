/*
 * Requests account data for an app id, user id and account id, and reports the outcome to a
 * ConvertListener. send builds an AccountRequest, passes its start action into a workflow chain,
 * and keeps that chain in flow so that cancel can act on it. The listener field is read only when
 * a result or error arrives, so a listener set after send still receives it, and a null listener
 * drops results silently.
 */
package com.milavan.sdk.im.account;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import workflow.a.g;
import workflow.d;
import workflow.e;
import workflow.j;

public class TopAccountRPC {

    public interface ConvertListener {
        void onSuccess(AccountResponse data);

        void onError(String code, String message, Throwable e);
    }

    private e flow;
    private ConvertListener listener;

    public void setListener(ConvertListener listener) {
        this.listener = listener;
    }

    public void send(String appId, String userId, String accountId) {
        final AccountRequest request = new AccountRequest(appId, userId, accountId);
        flow = j.a().d(request.startAction()).g(new g<TopDataWrap<AccountResponse>>() {
            @Override
            public void end(TopDataWrap<AccountResponse> responseTopDataWrap) {
                // A wrap whose data is not OK is reported as an error that carries the server
                // status code and message, wrapped in an IllegalArgumentException.
                if (responseTopDataWrap.isDataOk()) {
                    if (listener != null) {
                        AccountResponse data = responseTopDataWrap.data;
                        listener.onSuccess(data);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(
                                responseTopDataWrap.status_code,
                                responseTopDataWrap.status_message, new IllegalArgumentException(responseTopDataWrap.status_message));
                    }
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    // Thrown failures use code "0" and also go to the shared exception handler,
                    // whether or not a listener is set.
                    listener.onError("0", throwable.toString(), throwable);
                }
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        }).h();
    }


    /**
     * Before any send, flow is null and this does nothing.
     */
    public void cancel() {
        if (flow != null) {
            flow.f();
        }
    }

}
