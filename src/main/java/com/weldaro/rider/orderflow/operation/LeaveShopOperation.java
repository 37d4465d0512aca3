/*
 * Sends the leave-shop request with request code 9 after writing group type 1 into the manager's
 * params. It uses mtopExecute when isJipeiMtopOpen is true and execute otherwise, like the arrive
 * and finish operations.
 */
package com.weldaro.rider.orderflow.operation;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orange.DwdSwitch;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;

public class LeaveShopOperation extends AbsOrderOperation {

    public LeaveShopOperation(OrderFlowContract.Manager orderFlowManager) {
        super.orderFlowManager = orderFlowManager;
    }

    @Override
    public void perform() {
        OrderOperationParams orderOperationParams = orderFlowManager.getOperationParams();
        // Changes the caller's params object, and the value stays after the request.
        orderOperationParams.orderFlowGroupType = 1;
        // The switch is read on every perform, so the path can change between two calls on the
        // same operation.
        if(DwdSwitch.getInstance().isJipeiMtopOpen(DwdRiderApplication.getInstance())) {
            orderFlowManager.getOrderOperationApiManager().mtopExecute(9, orderOperationParams, getApiListener(), true, "");
        } else {
            orderFlowManager.getOrderOperationApiManager().execute(9, orderOperationParams, getApiListener(), true, true);
        }
    }

    @Override
    public OperationTypeEnum getOperationType() {
        return OperationTypeEnum.OPERATION_LEAVE_SHOP;
    }
}
