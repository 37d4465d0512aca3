/*
 * Requests an order's pictures over RPC on behalf of the injected activity. getPictures builds one
 * RpcExcutor on first use and reuses it for later calls. That executor calls rpcApi.getPictures
 * with the injected city and rider ids plus four fields of the SimpleOrderModel. On both success
 * and error it dismisses the activity's progress dialog, then forwards the outcome to a listener
 * if one is set.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.model.GetPicturesResult;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.mvp.di.anno.ActivityScoped;
import com.weldaro.rider.rpc.RpcExcutor;

import javax.inject.Inject;

import retrofit2.Call;

@ActivityScoped
public class OrderDetailApiManager extends BaseApiManager {


    private String TAG = "ExpressApiManager";


    /**
     * Stays null until the first non-null getPictures call; afterwards the same executor serves
     * every request.
     */
    private RpcExcutor<GetPicturesResult> getPicturesExcutor;


    @Inject
    public OrderDetailApiManager() {
    }

    private void initRpc() {

        // Built on the first getPictures call, after field injection has run.
        getPicturesExcutor = new RpcExcutor<GetPicturesResult>(attachActivity) {
            @Override
            public Call excute(Object... params) {
                // The first parameter must be a SimpleOrderModel, which holds because getPictures
                // passes the model as the only argument; anything else would throw
                // ClassCastException here.
                SimpleOrderModel orderModel = (SimpleOrderModel) params[0];
                // Argument order is city id, rider id, order id, platform id, order type, type.
                return rpcApi.getPictures(OrderDetailApiManager.this.cityId, OrderDetailApiManager.this.riderId, orderModel.orderId, orderModel.platformId, orderModel.orderType, orderModel.type);
            }

            @Override
            public void onRpcFinish(GetPicturesResult data, Object... args) {
                // Runs on the success path before the listener, so the dialog closes even when no
                // listener is set.
                OrderDetailApiManager.this.attachActivity.dismissProgressDialog();
                if (apiListener != null)
                    apiListener.onRpcFinish(data, args);
            }

            @Override
            public void onRpcException(int errno, String error, String trace, Object... args) {
                // The error path mirrors the success path: dismiss first, then forward errno,
                // message and trace unchanged.
                OrderDetailApiManager.this.attachActivity.dismissProgressDialog();
                if (apiListener != null)
                    apiListener.onRpcException(errno, error, trace, args);
            }
        };
    }


    public void getPictures(SimpleOrderModel orderModel, ApiListener apiListener) {
        // With a null model the call returns silently: no executor is built, no request is sent
        // and the listener is never called back.
        if (orderModel == null)
            return;
        if (getPicturesExcutor == null)
            initRpc();
        getPicturesExcutor.startApiSync(apiListener, orderModel);
    }


    @Override
    public RpcExcutor findExcutor(int rpcId) {
        return null;
    }
}
