/*
 * Base for the concrete order operations: each subclass sets orderFlowManager in its constructor
 * and implements perform and getOperationType. The listener lookup is fixed here and cannot be
 * overridden.
 */
package com.weldaro.rider.orderflow.operation;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;

/**
 * 订单操作基类
 */
public abstract class AbsOrderOperation implements OrderFlowContract.Operation {

    /**
     * Set by each subclass constructor; if it is null, getApiListener and the subclasses' perform
     * throw NullPointerException.
     */
    protected OrderFlowContract.Manager orderFlowManager;

    @Override
    public final ApiListener getApiListener() {
        // Returns null when the manager has no params; otherwise it looks up the listener by the
        // params' from value together with this operation's type.
        OrderOperationParams orderOperationParams = orderFlowManager.getOperationParams();
        if (orderOperationParams == null) {
            return null;
        }
        return ApiListenreCallBackRepo.getApiListener(orderOperationParams.from, getOperationType());
    }

    /**
     * 默认不处理超距离原因选择
     * @param operationParams
     */
    @Override
    public void chooseBeyondCompareReason(OrderOperationParams operationParams) {

    }

    @Override
    public abstract OperationTypeEnum getOperationType();

    @Override
    public abstract void perform();


}
