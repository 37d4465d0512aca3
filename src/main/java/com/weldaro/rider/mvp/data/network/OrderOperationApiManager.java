/*
 * Turns an integer operation code into a request builder for one rider order action, such as
 * arriving at a shop, taking goods, finishing an order, printing an express sheet or reporting an
 * abnormal order. findExcutor returns an RpcExcutor whose excute reads a parameter model from
 * params[0] and returns a Retrofit Call made by flashApi. findMtopExcutor returns an
 * MtopRpcExcutor whose excute fills a CNMtopRequest with an api name, a version and a map of
 * string fields. Both paths add the inherited cityId and riderId to every request. Either method
 * returns null for a code its switch lacks, and each excute except the scanner one returns null
 * when params[0] is null.
 */
package com.weldaro.rider.mvp.data.network;

import android.text.TextUtils;

import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.rider.model.ArriveShopResult;
import com.weldaro.rider.model.DispatchEvaluationResult;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.LeaveShopResult;
import com.weldaro.rider.model.ReasonRequestModal;
import com.weldaro.rider.model.ReceiveOrderByScannerResult;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.IdentityValidationParams;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.model.request.order_operation.PassWaybillNumberParams;
import com.weldaro.rider.model.request.order_operation.PrintExpressPaperParams;
import com.weldaro.rider.model.request.order_operation.SetOrderAbnormalParams;
import com.weldaro.rider.model.request.order_operation.SubmitPicturesParams;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * attachActivity, flashApi, cityId and riderId are inherited from BaseApiManager and are set after
 * construction by OrderOperationApiManager_Factory.get or
 * OrderOperationApiManager_MembersInjector. The type codes below mean something only to this
 * manager: OrderQueryApiManager also uses 1, for a different operation.
 */
public class OrderOperationApiManager extends BaseApiManager {

    /**
     * Each code is a case label in findExcutor, findMtopExcutor or both. A code missing from a
     * switch makes that method return null. For example, 1 has only a Retrofit case and 13 has
     * only an Mtop case.
     */
    public static final int EXECUTOR_SUBMIT_PICTURES = 1;

    public static final int EXECUTOR_GET_DISPATCH_EVALUATION = 2;

    public static final int EXECUTOR_SUBMIT_DISPATCH_EVALUATION = 3;

    public static final int EXECUTOR_PASS_WAYBILL_NUMBER = 4;

    public static final int EXECUTOR_SUBMIT_IDENTITY_VALIDATION = 5;

    //打印快递单
    public static final int EXECUTOR_PRINT_EXPRESS_PAPER = 7;

    //到店
    public static final int EXECUTOR_ARRIVE_SHOP = 8;

    //取货
    public static final int EXECUTOR_LEAVE_SHOP = 9;

    //妥投
    public static final int EXECUTOR_FINISH_ORDER = 10;

    //上报异常订单
    public static final int EXECUTOR_SET_ORDER_ABNORMAL = 11;

    //抢单码取货
    public static final int EXECUTOR_CODE_PICK_UP = 12;

    /**
     * Only findMtopExcutor handles this code, so findExcutor(13) falls through to null.
     */
    public static final int EXECUTOR_CANCEL_HEMA_ORDER = 13;

    //留站点
    public static final int EXECUTOR_SEND_BACK_TO_STATION = 14;

    //扫码接单
    public static final int EXECUTOR_RECEIVE_ORDER_BY_SCANNER = 15;

    /**
     * The constructor sets nothing. Members must be injected before any excute runs, because every
     * request reads flashApi or cityId and riderId from this instance.
     */
    @Inject
    public OrderOperationApiManager() {
    }

    /**
     * Each call builds a new anonymous executor; nothing is cached. The executors read cityId,
     * riderId and flashApi through the outer instance when excute runs, not when findExcutor runs,
     * so they see the values held at send time.
     */
    @Override
    public RpcExcutor findExcutor(int type) {
        switch (type) {
            case EXECUTOR_SUBMIT_PICTURES:
                return new RpcExcutor<SuccessResult>(attachActivity) {

                    @Override
                    public Call<SuccessResult> excute(Object... params) {
                        // Here and in cases 2 to 5, the cast comes before the null check. A null
                        // params[0] gives a null Call, and a model of another type throws
                        // ClassCastException.
                        SubmitPicturesParams para = (SubmitPicturesParams) params[0];
                        if (para == null) {
                            return null;
                        }
                        // Arguments are positional, and this endpoint takes riderId before cityId,
                        // while the other calls in this class pass cityId first. Swapping them
                        // would send each id in the other's slot.
                        return flashApi.submitPictures(riderId, cityId, para.orderId, para.platformId, para.orderType, para.pictures, para.type,
                                para.goodsTypeId, para.lat, para.lng, para.operationStatus, para.btnId);
                    }
                };

            case EXECUTOR_GET_DISPATCH_EVALUATION:
                return new RpcExcutor<DispatchEvaluationResult>(attachActivity) {
                    @Override
                    public Call<DispatchEvaluationResult> excute(Object... params) {
                        SimpleOrderModel order = (SimpleOrderModel) params[0];
                        if (order == null) {
                            return null;
                        }
                        // Only the orderId of the SimpleOrderModel is sent.
                        return flashApi.getDispatchEvaluation(cityId, riderId, order.orderId);
                    }
                };

            case EXECUTOR_SUBMIT_DISPATCH_EVALUATION:
                return new RpcExcutor<SuccessResult>(attachActivity) {
                    @Override
                    public Call<SuccessResult> excute(Object... params) {
                        // The empty toast runs on every excute, before the null check, so it fires
                        // even when no request is returned.
                        attachActivity.toast("");
                        ReasonRequestModal modal = (ReasonRequestModal) params[0];
                        if (modal == null) {
                            return null;
                        }
                        return flashApi.submitDispatchEvaluation(cityId, riderId,
                                modal.orderId, modal.shopId, modal.reasonGroupId, modal.reasonIds,
                                modal.reasonText);
                    }
                };

            case EXECUTOR_PASS_WAYBILL_NUMBER:
                return new RpcExcutor<SuccessResult>(attachActivity) {
                    @Override
                    public Call<SuccessResult> excute(Object... params) {
                        PassWaybillNumberParams orderParams = (PassWaybillNumberParams) params[0];
                        if (orderParams == null) {
                            return null;
                        }
                        // platformId and orderType are converted to text before sending, so a
                        // platformId of 3 is passed as "3".
                        return flashApi.passWaybillNumber(cityId, riderId, orderParams.orderId,
                                String.valueOf(orderParams.platformId), String.valueOf(orderParams.orderType),
                                orderParams.waybillNo, orderParams.company, orderParams.companyId);
                    }
                };

            case EXECUTOR_SUBMIT_IDENTITY_VALIDATION:
                return new RpcExcutor<SuccessResult>(attachActivity) {
                    @Override
                    public Call<SuccessResult> excute(Object... params) {
                        IdentityValidationParams orderParams = (IdentityValidationParams) params[0];
                        if (orderParams == null) {
                            return null;
                        }
                        return flashApi.submitIdentityValidation(cityId, riderId, orderParams.orderId,
                                orderParams.platformId, orderParams.orderType, orderParams.name,
                                orderParams.identityNumber, orderParams.address, orderParams.startDate,
                                orderParams.endDate, orderParams.frontImageUrl, orderParams.backImageUrl);
                    }
                };

            case EXECUTOR_ARRIVE_SHOP:
                return new RpcExcutor<ArriveShopResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        // The instanceof test guards the cast, so a model of another type yields
                        // null instead of an exception. The params != null test covers a null
                        // varargs array, but an empty array still fails at params[0].
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            // arriveShop takes shopId before orderId.
                            return flashApi.arriveShop(cityId, riderId, para.shopId, para.orderId, para.lat,
                                    para.lng, para.distanceReason, para.distanceReasonId, para.groupId, para
                                            .points);
                        }
                        return null;
                    }
                };

            case EXECUTOR_LEAVE_SHOP:
                return new RpcExcutor<LeaveShopResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            // takeGoods takes orderId before shopId, the reverse of arriveShop, so
                            // the two calls cannot share an argument list.
                            return flashApi.takeGoods(cityId, riderId, para.orderId, para.shopId, para.lat, para
                                            .lng,
                                    para.distanceReason, para.distanceReasonId, para.groupId, para.points);
                        }
                        return null;
                    }
                };
            case EXECUTOR_CODE_PICK_UP:
                return new RpcExcutor<SuccessResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            // For code pickup, lat and lng come before shopId and orderId, and
                            // pickCode and platformId are sent but groupId is not.
                            return flashApi.pickUpByCode(cityId, riderId, para.lat,
                                    para.lng, para.shopId, para.orderId, para.pickCode,
                                    para.platformId,para.distanceReason,para.distanceReasonId,para.points);
                        }
                        return null;
                    }
                };

            case EXECUTOR_PRINT_EXPRESS_PAPER:
                return new RpcExcutor<SuccessResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        // Returns null when params[0] is null or is not a PrintExpressPaperParams.
                        // para.params is forwarded unchanged as the last argument.
                        if (params[0] != null && params[0] instanceof PrintExpressPaperParams) {
                            PrintExpressPaperParams para = (PrintExpressPaperParams) params[0];
                            return flashApi.printExpressPaper(cityId, riderId, para.orderId,
                                    para.platformId, para.orderType, para.companyId,
                                    para.params);
                        }
                        return null;
                    }
                };

            case EXECUTOR_SEND_BACK_TO_STATION:
                // This executor is typed with FinishOrderResult, like the finish-order case. It
                // sends platformId and orderType but no groupId.
                return new RpcExcutor<FinishOrderResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            return flashApi.sendBackToStation(cityId, riderId, para.lat, para.lng,
                                    para.orderId, para.platformId, para.orderType, para.distanceReason,para.distanceReasonId,para
                                            .points);
                        }
                        return null;
                    }
                };

            case EXECUTOR_FINISH_ORDER:
                return new RpcExcutor<FinishOrderResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            // Finishing sends the widest set of fields in the Retrofit path:
                            // waybill, express id, distance reason, group, reason, remark,
                            // receiving code and points, but no shopId.
                            return flashApi.finishOrder(cityId, riderId, para.orderId, para.lat, para
                                            .lng, para.waybillNo, para.expressId, para.distanceReason,
                                    para.distanceReasonId,para.groupId, para.reasonId, para.reasonText, para.remark,
                                    para.receivingCode, para.points);
                        }
                        return null;
                    }
                };

            case EXECUTOR_SET_ORDER_ABNORMAL:
                return new RpcExcutor<FinishOrderResult>(attachActivity) {
                    @Override
                    public Call excute(Object... params) {
                        // This case requires SetOrderAbnormalParams. An OrderOperationParams
                        // passed here makes excute return null.
                        if (params != null && params[0] != null && params[0] instanceof SetOrderAbnormalParams) {
                            SetOrderAbnormalParams para = (SetOrderAbnormalParams) params[0];
                            return flashApi.setOrderAbnormal(cityId, riderId, para.orderId, para.lat,
                                    para.lng, para.abnormalReason, para.distanceReason, para.distanceReasonId,para
                                            .picUrl, para.groupId, para.applyReport, para.reasonText,
                                    para.points);
                        }
                        return null;
                    }
                };

            case EXECUTOR_RECEIVE_ORDER_BY_SCANNER:
                return new RpcExcutor<ReceiveOrderByScannerResult>(attachActivity) {

                    @Override
                    public Call excute(Object... params) {
                        // This case has no null or type check. A null params[0] throws
                        // NullPointerException at orderModel.orderId, and another model type
                        // throws ClassCastException.
                        SimpleOrderModel orderModel = (SimpleOrderModel)params[0];
                        return flashApi.receiveOrderByScanner(cityId, riderId, orderModel.orderId, orderModel.code);
                    }
                };
        }
        // Also reached for 13, which only findMtopExcutor handles.
        return null;
    }

    /**
     * Handles only codes 8, 9, 10 and 13. Each executor is given the result class along with the
     * generic type, and its excute returns an unsent CNMtopRequest, not a Call.
     */
    @Override
    public MtopRpcExcutor findMtopExcutor(int type) {
        switch (type) {
            case EXECUTOR_ARRIVE_SHOP:
                return new MtopRpcExcutor<ArriveShopResult>(attachActivity, ArriveShopResult.class) {
                    @Override
                    public CNMtopRequest excute(Object... params) {
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            CNMtopRequest request = new CNMtopRequest();
                            // The api name comes entirely from the caller's para.api, with no
                            // default, unlike the version below.
                            request.setApiName(para.api);
                            // TextUtils.isEmpty is true for both null and "", so either gives
                            // "1.0". An apiVersion of "2.0" is kept as is.
                            request.setVersion(TextUtils.isEmpty(para.apiVersion) ? "1.0" : para.apiVersion);
                            // Every value must be a String. Numbers are turned into text with
                            // String.valueOf, so a lat of 30.25 becomes "30.25". HashMap accepts
                            // null values, so a null shopId is stored as a null entry rather than
                            // left out.
                            Map<String, String> data = new HashMap<>();
                            data.put("cityId", cityId);
                            data.put("riderId", riderId);
                            data.put("shopId", para.shopId);
                            data.put("orderId", para.orderId);
                            data.put("lat", String.valueOf(para.lat));
                            data.put("lng", String.valueOf(para.lng));
                            data.put("distanceReason", String.valueOf(para.distanceReason));
                            data.put("distanceReasonId", para.distanceReasonId);
                            data.put("groupId", para.groupId);
                            data.put("points", para.points);
                            // The map is assigned directly to the request's public dataParams
                            // field.
                            request.dataParams = data;
                            return request;
                        }
                        return null;
                    }
                };
            case EXECUTOR_LEAVE_SHOP:
                return new MtopRpcExcutor<LeaveShopResult>(attachActivity, LeaveShopResult.class) {
                    @Override
                    public CNMtopRequest excute(Object... params) {
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            CNMtopRequest request = new CNMtopRequest();
                            // Leaving the shop sends exactly the same keys as arriving. Only the
                            // api name, the version and the result type differ, and all of these
                            // come from the caller.
                            request.setApiName(para.api);
                            request.setVersion(TextUtils.isEmpty(para.apiVersion) ? "1.0" : para.apiVersion);
                            Map<String, String> data = new HashMap<>();
                            data.put("cityId", cityId);
                            data.put("riderId", riderId);
                            data.put("shopId", para.shopId);
                            data.put("orderId", para.orderId);
                            data.put("lat", String.valueOf(para.lat));
                            data.put("lng", String.valueOf(para.lng));
                            data.put("distanceReason", String.valueOf(para.distanceReason));
                            data.put("distanceReasonId", para.distanceReasonId);
                            data.put("groupId", para.groupId);
                            data.put("points", para.points);
                            request.dataParams = data;
                            return request;
                        }
                        return null;
                    }
                };

            case EXECUTOR_FINISH_ORDER:
                return new MtopRpcExcutor<FinishOrderResult>(attachActivity, FinishOrderResult.class) {
                    @Override
                    public CNMtopRequest excute(Object... params) {
                        if (params != null && params[0] != null && params[0] instanceof OrderOperationParams) {
                            OrderOperationParams para = (OrderOperationParams) params[0];
                            CNMtopRequest request = new CNMtopRequest();
                            request.setApiName(para.api);
                            request.setVersion(TextUtils.isEmpty(para.apiVersion) ? "1.0" : para.apiVersion);
                            Map<String, String> data = new HashMap<>();
                            data.put("cityId", cityId);
                            data.put("riderId", riderId);
                            // Unlike the Retrofit finishOrder call, this request includes shopId.
                            data.put("shopId", para.shopId);
                            data.put("orderId", para.orderId);
                            data.put("lat", String.valueOf(para.lat));
                            data.put("lng", String.valueOf(para.lng));
                            data.put("waybillNo", para.waybillNo);
                            data.put("expressId", para.expressId);
                            data.put("distanceReason", String.valueOf(para.distanceReason));
                            data.put("distanceReasonId", para.distanceReasonId);
                            data.put("groupId", para.groupId);
                            data.put("reasonId", para.reasonId);
                            data.put("reasonText", para.reasonText);
                            data.put("remark", para.remark);
                            data.put("receivingCode", para.receivingCode);
                            data.put("points", para.points);
                            request.dataParams = data;
                            return request;
                        }
                        return null;
                    }
                };

            case EXECUTOR_CANCEL_HEMA_ORDER:
                return new MtopRpcExcutor<SuccessResult>(attachActivity, SuccessResult.class) {

                    @Override
                    public CNMtopRequest excute(Object... params) {
                        // Returns null when params is null, params[0] is null or params[0] is not
                        // an OrderOperationParams.
                        if (null != params && null != params[0] && (params[0] instanceof OrderOperationParams)) {
                            OrderOperationParams p = (OrderOperationParams) params[0];
                            CNMtopRequest request = new CNMtopRequest();
                            request.setApiName(p.api);
                            request.setVersion(TextUtils.isEmpty(p.apiVersion) ? "1.0" : p.apiVersion);
                            // Cancelling sends goodsId, skuId, reasonId and considerDis, and omits
                            // shopId and groupId.
                            Map<String, String> data = new HashMap<>();
                            data.put("cityId", cityId);
                            data.put("riderId", riderId);
                            data.put("lat", String.valueOf(p.lat));
                            data.put("lng", String.valueOf(p.lng));
                            data.put("orderId", p.orderId);
                            data.put("goodsId", p.goodsId);
                            data.put("reasonId", p.reasonId);
                            data.put("skuId", p.skuId);
                            data.put("considerDis", String.valueOf(p.considerDis));
                            data.put("distanceReason", String.valueOf(p.distanceReason));
                            data.put("distanceReasonId", p.distanceReasonId);
                            data.put("points", p.points);
                            request.dataParams = data;
                            return request;
                        }
                        return null;
                    }
                };
        }
        // Reached for codes 1 to 5, 7, 11, 12, 14 and 15, which only findExcutor handles.
        return null;
    }
}
