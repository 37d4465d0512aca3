/*
 * Sends request code 14 only through execute, after writing group type 1 into the manager's
 * params; it has no mtopExecute path.
 */
package com.weldaro.rider.orderflow.operation;

import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;

public class SendBackToStationOperation extends AbsOrderOperation {

    public SendBackToStationOperation(OrderFlowContract.Manager orderFlowManager) {
        super.orderFlowManager = orderFlowManager;
    }

    @Override
    public void perform() {
        OrderOperationParams orderOperationParams = orderFlowManager.getOperationParams();
        // The params must be non-null here, because this assignment dereferences them before the
        // request is made.
        orderOperationParams.orderFlowGroupType = 1;
        orderFlowManager.getOrderOperationApiManager().execute(14, orderOperationParams, getApiListener(), true, true);
    }

    @Override
    public OperationTypeEnum getOperationType() {
        return OperationTypeEnum.OPERATION_SEND_BACK_TO_STATION;
    }
}
