/*
 * Sends request code 12 only through execute, after writing group type 1 into the manager's
 * params. Unlike the arrive, leave and finish operations, it has no mtopExecute path.
 */
package com.weldaro.rider.orderflow.operation;

import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;

public class CodePickUpOperation extends AbsOrderOperation {

    public CodePickUpOperation(OrderFlowContract.Manager orderFlowManager) {
        super.orderFlowManager = orderFlowManager;
    }

    @Override
    public void perform() {
        OrderOperationParams orderOperationParams = orderFlowManager.getOperationParams();
        orderOperationParams.orderFlowGroupType = 1;
        // The listener comes from the base class lookup and may be null when no listener matches.
        orderFlowManager.getOrderOperationApiManager().execute(12, orderOperationParams, getApiListener(), true, true);
    }

    @Override
    public OperationTypeEnum getOperationType() {
        return OperationTypeEnum.OPERATION_CODE_PICK_UP;
    }
}
