/*
 * Base class for API calls that adds the app's Retrofit interface and session handling on top of
 * AbstractRpcExcutor. Each constructor passes its context or dialog to the superclass and then may
 * create rpcApi through ApiClient.createApi. onSessionException intercepts the expired-session
 * code and starts a login through CNLoginManager, and it hands every other code to onRpcException.
 */
package com.weldaro.rider.rpc;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.weldaro.phone.android.mobilesdk.common_rpc.AbstractRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.rpc.api.RpcApi;

/**
 * api 请求的回调
 *
 */
public abstract class RpcExcutor<Result> extends AbstractRpcExcutor<Result> {

    /**
     * Public per-instance handle that subclasses use to reach server endpoints.
     */
    public RpcApi rpcApi;

    public RpcExcutor(Context mContext) {
        super(mContext);
        // rpcApi has no initialiser, so it is null here unless the superclass constructor set it,
        // and any such value is kept.
        if(rpcApi == null) {
            rpcApi = ApiClient.createApi(RpcApi.class);
        }
    }

    public RpcExcutor(Activity mContext, int dialog) {
        super(mContext, dialog);
        initRpc(true);
    }

    public RpcExcutor(Activity mContext, int dialog, boolean needProgress) {
        super(mContext, dialog);
        initRpc(needProgress);
    }

    public RpcExcutor(Activity mContext, View dialog) {
        super(mContext, dialog);
        initRpc(true);
    }

    /**
     * With needProgress false no API instance is created, so a subclass built through that
     * constructor must not call rpcApi unless it was set elsewhere.
     */
    private void initRpc(boolean needProgress) {
        if(rpcApi == null && needProgress) {
            rpcApi = ApiClient.createApi(RpcApi.class);
        }
    }


    @Override
    public void onSessionException(int errorCode, String errorMsg, String errorText,
                                   Object... obj) {
        switch (errorCode) {
            case ErrorCode.SESSION_ID_EXPIRED:
                // Both login callbacks are empty, so the original request is not retried, and
                // onRpcException is not called for this code.
                CNLoginManager.login(
                        DwdApplication.getInstance(), new CnLoginCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                            }
                        }
                );
                break;
            // Every other code goes to the subclass's onRpcException with the arguments unchanged.
            default:
                onRpcException(errorCode, errorMsg, errorText, obj);
        }
    }

}
