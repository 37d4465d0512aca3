/*
 * Sends the arrive-at-shop request for the manager's params using request code 8. It chooses
 * between mtopExecute and execute based on the isJipeiMtopOpen switch.
 */
package com.weldaro.rider.orderflow.operation;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orange.DwdSwitch;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;

/**
 * 操作：到店
 */
public class ArriveShopOperation extends AbsOrderOperation {

    public ArriveShopOperation(OrderFlowContract.Manager orderFlowManager) {
        super.orderFlowManager = orderFlowManager;
    }

    @Override
    public void perform() {
        OrderOperationParams orderOperationParams = orderFlowManager.getOperationParams();
        // Writes group type 1 into the shared params before the request, so the value is sent and
        // also stays on the caller's object. The params must not be null here, even though
        // getApiListener tolerates null params.
        orderOperationParams.orderFlowGroupType = 1;
        // The switch is read on every perform, so a change takes effect on the next call without
        // building a new operation.
        if(DwdSwitch.getInstance().isJipeiMtopOpen(DwdRiderApplication.getInstance())) {
            orderFlowManager.getOrderOperationApiManager().mtopExecute(8, orderOperationParams, getApiListener(), true, "");
        } else {
            orderFlowManager.getOrderOperationApiManager().execute(8, orderOperationParams, getApiListener(), true, true);
        }

    }

    @Override
    public OperationTypeEnum getOperationType() {
        return OperationTypeEnum.OPERATION_ARRIVE_SHOP;
    }
}
