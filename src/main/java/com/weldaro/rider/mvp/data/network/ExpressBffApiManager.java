/*
 * Maps six integer request types to RpcExcutor instances that call the ExpressBffRpcApi client,
 * for use through BaseApiManager's execute overloads. findExcutor builds a fresh executor on every
 * lookup, so each one is bound to the activity attached at that moment. Depending on the type,
 * params[0] is a String, a CreateOrderQZCParams, an EnterOrderRequestParams or a
 * CancelExpressOrderParams, and one type takes no params at all.
 */
package com.weldaro.rider.mvp.data.network;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.EnterExpressOrderResult;
import com.weldaro.rider.model.EnterOrderRequestParams;
import com.weldaro.rider.model.SopNotify;
import com.weldaro.rider.model.SorterResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.express_bff.CancelExpressOrderParams;
import com.weldaro.rider.model.request.h5.CreateOrderQZCParams;
import com.weldaro.rider.rpc.RpcExcutor;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * express_bff 相关接口
 *
 */
public class ExpressBffApiManager extends BaseApiManager {
    /**
     * Type codes passed to execute. Any value outside 1 to 6 leaves findExcutor returning null,
     * and execute then does nothing.
     */
    public static final int EXCUTOR_GET_SOP_NOTIFY = 1;
    public static final int EXCUTOR_CREATE_ORDER_QZC = 2;
    public static final int EXCUTOR_GET_IDENTITY_TYPE = 3;
    public static final int EXCUTOR_MILAVAN_CREATE_ORDER = 4;
    public static final int EXCUTOR_EXPRESS_ORDER = 5;
    public static final int EXCUTOR_CANCEL_EXPRESS_ORDER = 6;

    @Inject
    public ExpressBffApiManager() {
    }


    @Override
    public RpcExcutor findExcutor(int type) {
        RpcExcutor rpcExcutor = null;
        switch (type) {
            case EXCUTOR_GET_SOP_NOTIFY:
                // Passes 0 as a second constructor argument, as do all cases except
                // EXCUTOR_EXPRESS_ORDER, which alone uses the one-argument constructor.
                rpcExcutor = new RpcExcutor<SopNotify>(attachActivity , 0) {
                    @Override
                    public Call excute(Object... params) {
                        // params[0] is cast to String and sent along with the city and rider ids.
                        return expressRpcApi.getSopNotify(cityId, riderId, (String) params[0]);
                    }
                };
                break;
            case EXCUTOR_CREATE_ORDER_QZC:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity ,0) {
                    @Override
                    public Call excute(Object... params) {
                        CreateOrderQZCParams createOrderQZCParams = (CreateOrderQZCParams)params[0];
                        // Every request field, lat and lng included, comes from the params object,
                        // while the city and rider ids come from the manager.
                        return expressRpcApi.createOrder(cityId, riderId, createOrderQZCParams.waybillNo, createOrderQZCParams.stationId, createOrderQZCParams.stationName, createOrderQZCParams.warehouseId, createOrderQZCParams.warehouseName, createOrderQZCParams.platformId, createOrderQZCParams.lat, createOrderQZCParams.lng);
                    }
                };
                break;
            case EXCUTOR_GET_IDENTITY_TYPE:
                rpcExcutor = new RpcExcutor<SorterResult>(attachActivity ,0) {
                    @Override
                    public Call excute(Object... params) {
                        // Needs no params; only the manager's city and rider ids are sent.
                        return expressRpcApi.getIdentityType(cityId, riderId);
                    }
                };
                break;
            case EXCUTOR_MILAVAN_CREATE_ORDER:
                rpcExcutor = new RpcExcutor<SuccessResult>(attachActivity ,0) {
                    @Override
                    public Call excute(Object... params) {
                        EnterOrderRequestParams requestParams = (EnterOrderRequestParams) params[0];
                        // Unlike EXCUTOR_CREATE_ORDER_QZC, no city or rider id is sent, and the
                        // location comes from the request object.
                        return expressRpcApi.createMilavanOrder(requestParams.expressCode, requestParams.platformId, requestParams.transporterId, requestParams.recordType, requestParams.lat, requestParams.lng, requestParams.transporterType);
                    }
                };
                break;
            case EXCUTOR_EXPRESS_ORDER:
                // Sends platformId and platformId1 as separate arguments, plus the shop, distance,
                // points and waybill-status fields from the same EnterOrderRequestParams.
                rpcExcutor = new RpcExcutor<EnterExpressOrderResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        // Unlike the Milavan case, lat and lng come from DwdRiderApplication at
                        // request time, not from the request object.
                        EnterOrderRequestParams es = (EnterOrderRequestParams)params[0];
                        return expressRpcApi.createExpressOrder(es.expressCode,es.platformId, es.transporterId,
                                es.recordType, DwdRiderApplication.lat, DwdRiderApplication.lng,
                                es.transporterType, es.platformId1, es.extraParams, es.shopId, es.overDistanceCode, es.distanceReasonId, es.points, es.ignoreWaybillStatus);
                    }
                };
                break;
            case EXCUTOR_CANCEL_EXPRESS_ORDER:
                // Declared as a raw RpcExcutor with no result type parameter, unlike the other
                // five cases; params[0] must be a CancelExpressOrderParams.
                rpcExcutor=new RpcExcutor(attachActivity,0) {
                    @Override
                    public Call excute(Object... params) {
                        CancelExpressOrderParams requestParams=(CancelExpressOrderParams)params[0];
                        return expressRpcApi.cancelExpressOrder(requestParams.orderId,requestParams.reasonType,requestParams.reason,
                                requestParams.waybillNo, requestParams.companyId, requestParams.lat, requestParams.lng, requestParams.dispatchTime);
                    }
                };
                break;
        }
        // Null for unknown types; BaseApiManager.execute checks for that before starting anything.
        return rpcExcutor;
    }

}
