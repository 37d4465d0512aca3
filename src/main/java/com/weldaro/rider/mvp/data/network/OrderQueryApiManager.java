/*
 * Maps one operation code to a Retrofit executor that queries flashApi for an order's visit-time
 * modification status, using the injected cityId and riderId.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.rpc.RpcExcutor;

import javax.inject.Inject;

import retrofit2.Call;

public class OrderQueryApiManager extends BaseApiManager {

    /**
     * This 1 is independent of OrderOperationApiManager's code 1.
     */
    public static final int EXCUTOR_MODIFY_VISIT_TIME_STATUS = 1;

    @Inject
    public OrderQueryApiManager() {
    }

    @Override
    public RpcExcutor findExcutor(int type) {
        switch (type) {
            case EXCUTOR_MODIFY_VISIT_TIME_STATUS:
                return new RpcExcutor(attachActivity, 0) {
                    @Override
                    public Call excute(Object... params) {

                        // There is no null or type check: a null params[0] throws
                        // NullPointerException and another model type throws ClassCastException.
                        SimpleOrderModel model = (SimpleOrderModel) params[0];
                        return flashApi.getModifyVisitTimeStatus(cityId, riderId, model.orderId,
                                model.platformId, model.orderType);
                    }
                };
        }
        // Every other code returns null.
        return null;
    }
}
