/*
 * Pairs a Manager, which holds the activity, params and API manager and starts a flow, with an
 * Operation, which names its type, supplies an ApiListener and performs one request.
 */
package com.weldaro.rider.orderflow.contract;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.orderflow.OperationTypeEnum;

public interface OrderFlowContract {

    interface Manager {

        BaseActivity getAttachActivity();

        OrderOperationParams getOperationParams();

        OrderOperationApiManager getOrderOperationApiManager();

        void perform();
    }

    interface Operation {

        OperationTypeEnum getOperationType();

        ApiListener getApiListener();

        void perform();

        /**
         * Hook for choosing an over-distance reason; AbsOrderOperation leaves it empty unless a
         * subclass overrides it.
         */
        void chooseBeyondCompareReason(OrderOperationParams operationParams);
    }
}
