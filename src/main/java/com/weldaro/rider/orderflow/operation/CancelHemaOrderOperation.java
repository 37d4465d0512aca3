/*
 * Sends request code 13 only through mtopExecute, without checking the switch that the shop and
 * finish operations read. The params are first marked with group type 2.
 */
package com.weldaro.rider.orderflow.operation;

import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;

public class CancelHemaOrderOperation extends AbsOrderOperation {

    public CancelHemaOrderOperation(OrderFlowContract.Manager orderFlowManager) {
        super.orderFlowManager = orderFlowManager;
    }

    @Override
    public void perform() {
        OrderOperationParams orderOperationParams = orderFlowManager.getOperationParams();
        // Group type 2 is used here and in SetOrderAbnormalOperation; the other operations write 1
        // into the caller's params.
        orderOperationParams.orderFlowGroupType = 2;
        orderFlowManager.getOrderOperationApiManager().mtopExecute(13, orderOperationParams, getApiListener(), true, "");
    }

    @Override
    public OperationTypeEnum getOperationType() {
        return OperationTypeEnum.OPERATION_CANCEL_HEMA_ORDER;
    }
}
