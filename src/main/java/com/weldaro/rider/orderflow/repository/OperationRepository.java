/*
 * Builds and caches order-operation handlers per operation type, and runs the right one on each
 * join. A handler is created lazily the first time join sees its type, and its perform method is
 * then invoked. Each instance returned by create has its own map, so handlers are shared only
 * among joins on the same instance. A handler is constructed with the manager passed on its first
 * join, and later joins reuse it even if they pass a different manager.
 */
package com.weldaro.rider.orderflow.repository;

import android.text.TextUtils;

import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.contract.OrderFlowContract;
import com.weldaro.rider.orderflow.operation.AbsOrderOperation;
import com.weldaro.rider.orderflow.operation.ArriveShopOperation;
import com.weldaro.rider.orderflow.operation.CancelHemaOrderOperation;
import com.weldaro.rider.orderflow.operation.CodePickUpOperation;
import com.weldaro.rider.orderflow.operation.FinishOrderOperation;
import com.weldaro.rider.orderflow.operation.LeaveShopOperation;
import com.weldaro.rider.orderflow.operation.SendBackToStationOperation;
import com.weldaro.rider.orderflow.operation.SetOrderAbnormalOperation;

import java.util.HashMap;

/**
 * <p/>点击事件的仓库
 */
public class OperationRepository {
    /**
     * Maps an operation type alias to its handler. It is filled only by join.
     */
    private HashMap<String, AbsOrderOperation> operationRepository = new HashMap<>();

    public static OperationRepository create() {
        return new OperationRepository();
    }

    public void join(OrderFlowContract.Manager manager, OrderOperationParams params) {
        if (manager == null || params == null || TextUtils.isEmpty(params.operationType)) {
            return;
        }
        // Handlers are stored under the enum's alias. Both this cache check and the final lookup
        // succeed only when params.operationType equals that alias.
        if (operationRepository.get(params.operationType) == null) {
            switch (OperationTypeEnum.toEnum(params.operationType)) {
                case OPERATION_ARRIVE_SHOP:
                    operationRepository.put(OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias(), new ArriveShopOperation(manager));
                    break;
                case OPERATION_LEAVE_SHOP:
                    operationRepository.put(OperationTypeEnum.OPERATION_LEAVE_SHOP.getAlias(), new LeaveShopOperation(manager));
                    break;
                case OPERATION_FINISH_ORDER:
                    operationRepository.put(OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias(), new FinishOrderOperation(manager));
                    break;
                case OPERATION_SET_ORDER_ABNORMAL:
                    operationRepository.put(OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL.getAlias(), new SetOrderAbnormalOperation(manager));
                    break;
                case OPERATION_CODE_PICK_UP:
                    operationRepository.put(OperationTypeEnum.OPERATION_CODE_PICK_UP.getAlias(), new CodePickUpOperation(manager));
                    break;
                case OPERATION_CANCEL_HEMA_ORDER:
                    operationRepository.put(OperationTypeEnum.OPERATION_CANCEL_HEMA_ORDER.getAlias(), new CancelHemaOrderOperation(manager));
                    break;
                case OPERATION_SEND_BACK_TO_STATION:
                    operationRepository.put(OperationTypeEnum.OPERATION_SEND_BACK_TO_STATION.getAlias(), new SendBackToStationOperation(manager));
                    break;
                // A type without a case adds nothing, so the check below returns without
                // performing anything.
                default:
                    break;
            }
        }

        // Stops here for unhandled types, and for any type string whose enum alias differs from
        // the string itself.
        if (operationRepository.get(params.operationType) == null) {
            return;
        }
        //仓库是惰性添加，用到什么就加入什么
        operationRepository.get(params.operationType).perform();
    }
}
