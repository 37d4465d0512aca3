/*
 * Bundles what one order operation needs: the attached activity, a configured
 * OrderOperationApiManager and the operation params. perform starts a flow by passing itself and
 * the params to an OperationRepository. Operations read these values back through the Manager
 * getters. The expected order is create, then setOperationParams, then perform; without
 * setOperationParams, perform passes null params to join.
 */
package com.weldaro.rider.orderflow;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;
import com.weldaro.rider.orderflow.repository.OperationRepository;
import com.weldaro.rider.rpc.api.RpcApi;

public class OrderFlowManager implements OrderFlowContract.Manager {

    /**
     * Holds the caller's object itself, not a copy, so operations that write orderFlowGroupType
     * change the caller's params.
     */
    private OrderOperationParams orderOperationParams;

    private BaseActivity attachActivity;
    private OrderOperationApiManager operationApiManager;
    private OperationRepository operationRepository;

    /**
     * Returns this so the call chains between create and perform. Calling it again replaces the
     * params used by a later perform.
     */
    public OrderFlowManager setOperationParams(OrderOperationParams orderOperationParams) {
        this.orderOperationParams = orderOperationParams;
        return this;
    }

    /**
     * Private, so every instance comes from create, which configures the API manager first.
     */
    private OrderFlowManager(BaseActivity activity, OrderOperationApiManager orderOperationApiManager) {
        attachActivity = activity;
        operationApiManager = orderOperationApiManager;
        operationRepository = OperationRepository.create();
    }

    /**
     * The city and rider ids are read from the application once here. The RPC API is created
     * through ApiClient and set on the new API manager.
     */
    public static OrderFlowManager create(BaseActivity activity) {
        OrderOperationApiManager orderOperationApiManager = new OrderOperationApiManager();
        orderOperationApiManager.attachActivity(activity);
        orderOperationApiManager.setCityId(DwdRiderApplication.getInstance().getCityId());
        orderOperationApiManager.setRiderId(DwdRiderApplication.getInstance().getRiderId());
        orderOperationApiManager.setFlashRpcApi(ApiClient.createApi(RpcApi.class));
        return new OrderFlowManager(activity, orderOperationApiManager);
    }

    @Override
    public OrderOperationApiManager getOrderOperationApiManager() {
        return operationApiManager;
    }

    @Override
    public BaseActivity getAttachActivity() {
        return attachActivity;
    }

    @Override
    public OrderOperationParams getOperationParams() {
        return orderOperationParams;
    }

    /**
     * 调用此方法开启流程。eg:OrderFlowManager.create(...).setOperationParams(...).perform();
     */
    @Override
    public void perform() {
        // The repository receives this manager as the Manager the operations read from; this class
        // never picks an operation itself.
        operationRepository.join(this, orderOperationParams);
    }
}
