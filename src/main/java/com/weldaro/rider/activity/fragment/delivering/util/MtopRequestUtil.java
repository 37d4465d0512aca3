/*
 * Sends rider-side requests to a set of fixed gateway APIs and turns each typed response into a
 * plain IAction callback. Each public method builds a parameter map and passes it to request.
 * request has buildCommonRequest merge the adapter's user info and headers, the rider's city, id,
 * location and site, and the caller's params, then hands the result to a new CNMtopNetwork. Each
 * listener unwraps the response data and calls callback.onSuccess, or forwards errorCode and
 * errorMsg to callback.onFail and drops errorType. Every method accepts a null callback, and the
 * shared state it reads is the rider data held by DwdRiderApplication.
 */
package com.weldaro.rider.activity.fragment.delivering.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.util.PaiOrderHelper;
import com.milavan.foundation.base.ICard;
import com.milavan.wireless.cnmtop.ICNMtopAdpater;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.activity.fragment.delivering.base.AbnormalInterceptResponse;
import com.weldaro.rider.activity.fragment.delivering.base.AbnormalRecoverResponse;
import com.weldaro.rider.activity.fragment.delivering.base.SendOrderAoiResponse;
import com.weldaro.rider.activity.fragment.delivering.base.SendOrderCardListResponse;
import com.weldaro.rider.activity.fragment.delivering.base.SendPayAmountResponse;
import com.weldaro.rider.activity.fragment.delivering.base.SmartCallStatusResponse;
import com.weldaro.rider.activity.fragment.delivering.base.SmsContactResponse;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.Aoi;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.model.InterceptResult;
import com.weldaro.rider.model.PayModel;
import com.weldaro.rider.model.RecoverResult;
import com.weldaro.rider.model.SmsContactResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopRequestUtil {

    /**
     * Each call builds a fresh request and a new CNMtopNetwork, so nothing is kept between calls;
     * responseClass fixes the type the listener receives.
     */
    public static <T extends BaseOutDo> void request(String api, String version, Map<String, String> params,
                                           Class<T> responseClass, final ICNNetWorkResultListener<T> resultListener) {
        CNMtopRequest request = buildCommonRequest(api, version, params);
        new CNMtopNetwork().requestData(request, responseClass, resultListener);
    }

    /**
     * The data map is filled in three layers, and each later put replaces an earlier key: adapter
     * user info first, then the rider fields, then the caller's params. For example, a caller
     * param named siteId replaces the application's site id.
     */
    private static CNMtopRequest buildCommonRequest(String api, String version, Map<String, String> params) {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String, String> dataPara = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // With no adapter, neither user info nor headers are added, so the request goes out with
        // an empty header map.
        ICNMtopAdpater adapter = com.milavan.wireless.cnmtop.CNMtopNetwork.getInstance().getMtopAdpater();
        if (adapter != null) {
            Map<String, String> infoParams = adapter.getUserInfoParams();
            if (null != infoParams) {
                dataPara.putAll(infoParams);
            }
            Map<String, String> headerParams = adapter.getHeaders();
            if (null != headerParams) {
                headers.putAll(headerParams);
            }
        }
        // Common rider params; caller params are applied last and override them
        dataPara.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
        dataPara.put("riderId", DwdRiderApplication.getInstance().getRiderId());
        // Location is read from static fields on DwdRiderApplication when the request is built, so
        // it carries the position known at that moment.
        dataPara.put("lat", String.valueOf(DwdRiderApplication.lat));
        dataPara.put("lng", String.valueOf(DwdRiderApplication.lng));
        dataPara.put("siteId", DwdRiderApplication.getInstance().getSiteId());
        // A null or empty params map leaves the common fields untouched.
        if (params != null && params.isEmpty() == false) {
            dataPara.putAll(params);
        }
        builder.setApi(api).setVersion(version).setHeaders(headers).setDataParam(dataPara);
        return builder.build();
    }

    /**
     * No caller params are passed, so only the common fields are sent; onSuccess receives null
     * when the response or its data is missing.
     */
    public static void requestAoiList(final IAction<List<Aoi>> callback)  {
        request("mtop.dwd.order.querygateway.cangpei.querysitegroupordercountv2", "1.0", null, SendOrderAoiResponse.class, new ICNNetWorkResultListener<SendOrderAoiResponse>() {
            @Override
            public void onSuccess(SendOrderAoiResponse response) {
                List<Aoi> aoiList = null;
                if (response != null && response.getData() != null) {
                    aoiList = response.getData().result;
                }
                if (null != callback)
                    callback.onSuccess(aoiList);
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback)
                    callback.onFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Only CangPeiOrderItem cards that PaiOrderHelper.hasPayAmountTag accepts contribute waybill
     * numbers; allCards must not be null because the loop reads it directly.
     */
    public static void requestPayAmount(List<ICard> allCards, final IAction<List<PayModel.PayItem>> callback) {
        Map<String, String> params = new HashMap<>();
        List<String> waybillList = new ArrayList<>();
        for (ICard card : allCards) {
            if ((card instanceof CangPeiOrderItem)) {
                CangPeiOrderItem item = (CangPeiOrderItem) card;
                if (PaiOrderHelper.hasPayAmountTag(item)) {
                    waybillList.add(item.waybillNo);
                }
            }
        }
        // With no qualifying waybill, no request is sent and the callback gets success with null
        // at once, so callers must treat null as no pay amounts.
        if (waybillList.isEmpty()) {
            if (null != callback) {
                callback.onSuccess(null);
            }
        } else {
            // The list goes out as one JSON array string; for example, waybills A1 and B2 become
            // ["A1","B2"].
            params.put("mailNoList", JSON.toJSONString(waybillList));
            request("mtop.milavan.tdtradeplatform.order.mailNo.payAmount.query", "1.0", params, SendPayAmountResponse.class, new ICNNetWorkResultListener<SendPayAmountResponse>() {
                @Override
                public void onSuccess(SendPayAmountResponse sendPayAmountResponse) {
                    List<PayModel.PayItem> payAmountList = null;
                    if (sendPayAmountResponse != null && sendPayAmountResponse.getData() != null) {
                        payAmountList = sendPayAmountResponse.getData().result;
                    }
                    if (null != callback) {
                        callback.onSuccess(payAmountList);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg, String errorType) {
                    if (null != callback) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    public static void requestSmartCallStatus(final IAction<Boolean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("tenantId", "YOUR_TENANT_ID");
        request("mtop.milavan.tms.wireless.facade.smartcall.release.match", "1.0", params, SmartCallStatusResponse.class, new ICNNetWorkResultListener<SmartCallStatusResponse>() {
            @Override
            public void onSuccess(SmartCallStatusResponse smartCallStatusResponse) {
                // Falls back to false when the response or its data is missing.
                boolean used = false;
                if (smartCallStatusResponse != null && smartCallStatusResponse.getData() != null) {
                    used = smartCallStatusResponse.getData().data;
                }
                if (null != callback) {
                    callback.onSuccess(used);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Both inputs are sent unchanged as string params.
     */
    public static void requestSmsContact(String smsReceivers, String startTime, final IAction<SmsContactResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("smsReceivers", smsReceivers);
        params.put("startTime", startTime);
        request("mtop.dwd.order.querygateway.addition.getContactResult", "1.0", params, SmsContactResponse.class, new ICNNetWorkResultListener<SmsContactResponse>() {
            @Override
            public void onSuccess(SmsContactResponse smsContactResponse) {
                // A null response fires no callback at all, neither success nor fail, while a null
                // data object is still passed to onSuccess.
                if (null != callback && smsContactResponse != null) {
                    SmsContactResult result = smsContactResponse.getData();
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Refreshes one card group: the single groupId is wrapped in a one-element JSON array, and the
     * rider position is sent again as riderLat and riderLng next to the common lat and lng.
     */
    public static void requestOneCardRefresh(String groupId, final IAction<List<CangPeiOrderItem>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("riderLat", String.valueOf(DwdRiderApplication.lat));
        params.put("riderLng", String.valueOf(DwdRiderApplication.lng));
        JSONObject jsonObject = new JSONObject();
        // extendInfo travels as the JSON string {"communication":"1"}.
        jsonObject.put("communication", "1");
        String extendInfo = jsonObject.toJSONString();
        params.put("extendInfo", extendInfo);
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(groupId);
        params.put("groupIdList", JsonUtils.toJSONString(groupIdList));
        request("mtop.milavan.dwd.card.listdispatchedbyids", "1.0", params, SendOrderCardListResponse.class, new ICNNetWorkResultListener<SendOrderCardListResponse>() {
            @Override
            public void onSuccess(SendOrderCardListResponse sendOrderCardListResponse) {
                List<CangPeiOrderItem> orderItemList = null;
                if (sendOrderCardListResponse != null && sendOrderCardListResponse.getData() != null) {
                    orderItemList = sendOrderCardListResponse.getData().result;
                }
                if (null != callback) {
                    callback.onSuccess(orderItemList);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    public static void requestAbnormalRecover(String waybillNo, final IAction<RecoverResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("waybillNo", waybillNo);
        request("mtop.cnne.sms.sf.waybill.resumeDelivery", "1.0", params, AbnormalRecoverResponse.class, new ICNNetWorkResultListener<AbnormalRecoverResponse>() {
            @Override
            public void onSuccess(AbnormalRecoverResponse abnormalRecoverResponse) {
                // If the response, its data or the callback is null, nothing is reported.
                if (abnormalRecoverResponse != null && abnormalRecoverResponse.getData() != null && null != callback) {
                    RecoverResult result = abnormalRecoverResponse.getData();
                    // Success is a string flag compared with "true", so any other value, null
                    // included, goes to onFail with bizCode and with bizMessage, or a fixed
                    // fallback message when bizMessage is empty.
                    if("true".equals(result.success)){
                        callback.onSuccess(result);
                    }else{
                        callback.onFail(result.bizCode, TextUtils.isEmpty(result.bizMessage) ? "操作失败" : result.bizMessage);
                    }
                }
            }
            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * receiverPhone is sent under the key orderId inside extendData.
     */
    public static void requestAbnormalIntercept(String waybillNo, String receiverPhone, final IAction<InterceptResult> callback) {
        JSONObject postJson = new JSONObject();
        // The postman info is built once and used twice: as the top-level postmanInfo param and
        // nested inside the waybill entry.
        postJson.put("postmanId", String.valueOf(CNLoginManager.getCnAccountId()));
        postJson.put("jobType", DwdRiderApplication.getInstance().getRiderJobType());

        JSONObject paramJson = new JSONObject();
        paramJson.put("siteId", DwdRiderApplication.getInstance().getSiteId());
        paramJson.put("cityId", DwdRiderApplication.getInstance().getTrueCityId());
        // Unlike the common fields, lng and lat are put without String.valueOf, so they keep their
        // own JSON type inside opAddressInfo.
        paramJson.put("lng", DwdRiderApplication.lng);
        paramJson.put("lat",DwdRiderApplication.lat);

        JSONObject extendJson = new JSONObject();
        extendJson.put("orderId", receiverPhone);

        JSONObject waybillJson = new JSONObject();
        waybillJson.put("waybillNo", waybillNo);
        waybillJson.put("extendData", extendJson);
        waybillJson.put("postmanInfo", postJson);

        // The single waybill is still sent as a one-element array.
        JSONArray array = new JSONArray();
        array.add(waybillJson);

        Map<String, String> params = new HashMap<>();
        params.put("postmanInfo", postJson.toJSONString());
        params.put("opAddressInfo", paramJson.toJSONString());
        params.put("waybills",array.toJSONString());
        request("mtop.milavan.smsx.practice.manual.intercept", "1.0", params, AbnormalInterceptResponse.class, new ICNNetWorkResultListener<AbnormalInterceptResponse>() {
            @Override
            public void onSuccess(AbnormalInterceptResponse response) {
                // A null response fires no callback.
                if (null != callback && response != null ) {
                    InterceptResult data = response.getData(); 
                    // Only the first waybill's success flag is checked, and only the string "true"
                    // counts; missing data, an empty list or any other flag is reported as failure
                    // with code "-1" and a fixed message.
                    if(data != null && data.waybills != null && data.waybills.size() > 0 && "true".equals(data.waybills.get(0).success)){
                        callback.onSuccess(data);
                    } else {
                        callback.onFail("-1", "确认拦截失败");
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Asks for counts with tabType "1" and extendInfo {"newRetrieveList":"1"}, and hands back the
     * raw data object without reading any field.
     */
    public static void requestOrderCount(final IAction<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tabType", "1");
        JSONObject extendInfo = new JSONObject();
        extendInfo.put("newRetrieveList","1");
        params.put("extendInfo",extendInfo.toJSONString());
        request("mtop.dwd.order.querygateway.cangpei.getOrderCountV2", "1.0", params, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo data) {
                // A null response fires no callback.
                if (null != callback && data != null) {
                    callback.onSuccess(data.getData());
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The rider's current position is sent as receiverLat and receiverLng.
     */
    public static void requestSignedByOtherReason(String aoiBlockIds, final IAction<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("tabType", "1");
        params.put("receiverLat", String.valueOf(DwdRiderApplication.lat));
        params.put("receiverLng", String.valueOf(DwdRiderApplication.lng));
        params.put("aoiBlockIds", aoiBlockIds);
        request("mtop.dwd.order.query.gateway.cangpei.queryReceivePointByAoiList", "1.0", params, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo data) {
                if (null != callback && data != null && data.getData() != null) {
                    // Only the result array is kept, and it is returned re-serialised as a JSON
                    // string; when data or result is missing, no callback fires.
                    JSONArray list = data.getData().getJSONArray("result");
                    if(null != list){
                        callback.onSuccess(JSONObject.toJSONString(list));    
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * A null or empty list fails locally with code "-1" before any request is made.
     */
    public static void requestInspectionOneKeySign(List<String> waybillList, final IAction<Boolean> callback) {
        if(waybillList == null || waybillList.isEmpty()){
            if (null != callback) {
                callback.onFail("-1", "empty waybillNos");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("waybillNos", JSON.toJSONString(waybillList));
        request("mtop.cnne.sms.sf.simple.sign", "1.0", params, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo data) {
                // getBooleanValue yields false when model is absent, so a body without it is
                // reported as false.
                if (null != callback && data != null && data.getData() != null) {
                    // model 总体标识，boolean
                    boolean model = data.getData().getBooleanValue("model");
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
