/*
 * Sends a single pick-order-from-group request through startApiSync. The executor reads cityId,
 * riderId and flashApi from the manager, and the location from DwdRiderApplication, each time the
 * request is built. findExcutor returns null, so the type-based execute overloads do nothing here.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.EnterOrderRequestParams;
import com.weldaro.rider.model.ExpressSuccessResult;
import com.weldaro.rider.mvp.di.anno.ActivityScoped;
import com.weldaro.rider.rpc.RpcExcutor;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * One instance per activity scope. Its single executor is built on the first call and reused for
 * each call.
 */
@ActivityScoped
public class ExpressApiManager extends BaseApiManager {

    private String TAG = "ExpressApiManager";
    private RpcExcutor<ExpressSuccessResult> pickOrderFromGroupExcutor;

    @Inject
    public ExpressApiManager() {
    }

    /**
     * The executor is bound to whatever attachActivity holds at the first call. Unlike in
     * AlipayApiManager, a later change of activity is not picked up.
     */
    private void initRpc() {
        pickOrderFromGroupExcutor = new RpcExcutor<ExpressSuccessResult>(attachActivity ,0) {
            @Override
            public Call excute(Object... params) {
                // params[0] must be the EnterOrderRequestParams that pickOrderFromGroup passes.
                // The location comes from DwdRiderApplication at request time, not from the
                // request object.
                EnterOrderRequestParams requestParams = (EnterOrderRequestParams) params[0];
                return flashApi.pickOrderFromGroup(cityId, riderId, requestParams.orderId, requestParams.groupId,
                        requestParams.expressCode, requestParams.orderType, DwdRiderApplication.lat, DwdRiderApplication.lng);
            }

            @Override
            public void onRpcFinish(ExpressSuccessResult successResult, Object... params) {
                super.onRpcFinish(successResult, params);
            }

            @Override
            public void onRpcException(int code, String errorMsg, String fullMsg, Object... params) {
                super.onRpcException(code, errorMsg, fullMsg, params);
            }
        };
    }

    public void pickOrderFromGroup(EnterOrderRequestParams enterOrderRequestParams, ApiListener apiListener) {
        if (pickOrderFromGroupExcutor == null) {
            initRpc();
        }
        pickOrderFromGroupExcutor.startApiSync(apiListener, enterOrderRequestParams);
    }

    @Override
    public RpcExcutor findExcutor(int type) {
        return null;
    }
}
