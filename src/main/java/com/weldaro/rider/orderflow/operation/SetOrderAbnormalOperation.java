/*
 * Sends request code 11 only through execute, after writing group type 2 into the manager's
 * params; it has no mtopExecute path.
 */
package com.weldaro.rider.orderflow.operation;

import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;

public class SetOrderAbnormalOperation extends AbsOrderOperation {

    public SetOrderAbnormalOperation(OrderFlowContract.Manager orderFlowManager) {
        super.orderFlowManager = orderFlowManager;
    }

    @Override
    public void perform() {
        OrderOperationParams orderOperationParams = orderFlowManager.getOperationParams();
        // Group type 2 matches CancelHemaOrderOperation; the value is written into the caller's
        // params before execute runs.
        orderOperationParams.orderFlowGroupType = 2;
        orderFlowManager.getOrderOperationApiManager().execute(11, orderOperationParams, getApiListener(), true, true);
    }

    @Override
    public OperationTypeEnum getOperationType() {
        return OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL;
    }
}
