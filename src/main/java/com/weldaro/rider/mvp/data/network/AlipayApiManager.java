/*
 * Wraps two Alipay requests in RpcExcutor instances: one fetches a bind URL, and the other submits
 * the open id and logon id. Each executor reads the manager's cityId, riderId and flashApi when
 * its request is built, and forwards results and errors to the apiListener member it inherits,
 * when that member is set. Callers use getAlipayUrl and bindAlipay directly, because findExcutor
 * returns null and so the base execute overloads do nothing here.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.model.AlipayBindResult;
import com.weldaro.rider.model.BindAlipayResult;
import com.weldaro.rider.rpc.RpcExcutor;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Alipay binding calls. Each request has its own executor, built in the constructor, rebuilt
 * when the attached activity changes, and otherwise reused for every call.
 */
public class AlipayApiManager extends BaseApiManager {
    private RpcExcutor<AlipayBindResult> getAlipayBindExcutor;
    private RpcExcutor<BindAlipayResult> bindAlipayExcutor;
    /**
     * Activity the current executors were built with; compared by identity with attachActivity
     * before each call to decide whether to rebuild them.
     */
    private Object rpcActivity;

    @Inject
    public AlipayApiManager() {
        // Runs before field injection, as AlipayApiManager_Factory.get shows, so attachActivity
        // and rpcActivity are both null here. The first call after injection then sees a different
        // activity and rebuilds both executors.
        initRpc();
    }


    private void initRpc() {
        rpcActivity = attachActivity;
        getAlipayBindExcutor = new RpcExcutor<AlipayBindResult>(attachActivity) {
            @Override
            public Call excute(Object... params) {
                return flashApi.getAlipayUrl(cityId, riderId);
            }

            @Override
            public void onRpcFinish(AlipayBindResult alipayBindResult, Object... params) {
                if (apiListener != null) {
                    apiListener.onRpcFinish(alipayBindResult, params);
                }
            }

            @Override
            public void onRpcException(int code, String errorMsg, String fullMsg, Object... params) {
                if (apiListener != null) {
                    apiListener.onRpcException(code, errorMsg, fullMsg, params);
                }
            }
        };

        bindAlipayExcutor = new RpcExcutor<BindAlipayResult>(attachActivity) {
            @Override
            public Call excute(Object... params) {
                // params[0] is the open id and params[1] the logon id, in the order bindAlipay
                // passes them; fewer arguments or non-String values fail the index or the cast.
                return flashApi.setAlipayOpenId(cityId, riderId,  (String) params[0], (String) params[1] );
            }

            @Override
            public void onRpcFinish(BindAlipayResult bindAlipayResult, Object... params) {
                if (apiListener != null) {
                    apiListener.onRpcFinish(bindAlipayResult, params);
                }
            }

            @Override
            public void onRpcException(int code, String errorMsg, String fullMsg, Object... params) {
                if (apiListener != null) {
                    apiListener.onRpcException(code, errorMsg, fullMsg, params);
                }
            }
        };
    }

    public void getAlipayUrl(ApiListener apiListener) {
        if (rpcActivity != attachActivity) {
            initRpc();
        }
        getAlipayBindExcutor.startApi(apiListener);
    }

    public void bindAlipay(String aliOpenId, String aliLogonId, ApiListener apiListener) {
        if (rpcActivity != attachActivity) {
            initRpc();
        }
        bindAlipayExcutor.startApi(apiListener, aliOpenId, aliLogonId);
    }

    @Override
    public RpcExcutor findExcutor(int type) {
        return null;
    }
}
