/*
 * Declares Retrofit endpoints for express, warehouse and rider-identity operations. Each method is
 * a GET whose arguments become query parameters, and Retrofit turns each one into a Call whose
 * body is converted into the declared model type. A caller must still execute or enqueue that
 * Call, and a Call runs only once. Three methods, for express order checks, forced SOP notices and
 * express cancellation, add a BASE_URL header with value DYNAMIC; it is sent as written unless the
 * client's interceptors act on it.
 */
package com.weldaro.rider.rpc.api;

import com.weldaro.rider.model.CangPeiBannerResult;
import com.weldaro.rider.model.EnterExpressOrderResult;
import com.weldaro.rider.model.SopNotify;
import com.weldaro.rider.model.SorterResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.TaskData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit leaves out a query parameter whose argument is null, so optional String values can be
 * passed as null. The lat and lng parameters are ints, so callers must turn coordinates into whole
 * numbers before calling. In cancelExpressOrder, the Java parameter thirdScheduleOnwer is sent
 * under the query name companyId, so the name in the annotation is the one the server sees.
 */
public interface ExpressBffRpcApi {

    /**
     * Prefixed to every path. Annotation values must be compile-time constants, which is why this
     * is a constant (interface fields are implicitly static final), and changing it moves every
     * endpoint at once.
     */
    String VERSION = "/v10";

    /**
     * 快递到店签到
     */
    @GET(VERSION + "/api/rider/door/checkIn")
    Call<Boolean> checkIn(@Query("cityId") String cityId,
                          @Query("riderId") String riderId);

    //快递 创建前置订单
    @GET(VERSION + "/api/order/frontWareHouse/create")
    Call<SuccessResult> createOrder(@Query("cityId") String cityId,
                                    @Query("riderId") String riderId,
                                    @Query("waybillNo") String waybillNo,
                                    @Query("stationId") String stationId,
                                    @Query("stationName") String stationName,
                                    @Query("warehouseId") String warehouseId,
                                    @Query("warehouseName") String warehouseName,
                                    @Query("platformId") String platformId,
                                    @Query("lat") int lat,
                                    @Query("lng") int lng);


    /**
     * 骑手是否工作站骑手
     */
    @GET(VERSION + "/api/rider/identity")
    Call<SorterResult> getIdentityType(@Query("cityId") String cityId,
                                       @Query("riderId") String riderId);

    /**
     * 云仓配单
     */
    @GET(VERSION + "/api/warehouse/order")
    Call<SuccessResult> createMilavanOrder(@Query("expressCode") String expressCode,
                                           @Query("platformId") String platformId,
                                           @Query("transporterId") String transporterId,
                                           @Query("recordType") int recordType,
                                           @Query("lat") int lat,
                                           @Query("lng") int lng,
                                           @Query("transporterType") String transporterType
    );

    /*===========================================以下为圆通请求接口==========================*/

    /**
     * 配单校验
     */
    @Headers({"BASE_URL:DYNAMIC"})
    @GET(VERSION + "/api/rider/express/order")
    Call<EnterExpressOrderResult> createExpressOrder(@Query("expressCode") String expressCode,
                                                     @Query("platformId") String platformId,
                                                     @Query("transporterId") String transporterId,
                                                     @Query("recordType") int recordType,
                                                     @Query("lat") int lat,
                                                     @Query("lng") int lng,
                                                     @Query("transporterType") String transporterType,
                                                     @Query("oldPlatformId") String oldPlatformId,
                                                     @Query("extraParams") String extraParams,
                                                     @Query("shopId") String shopId,
                                                     @Query("overDistanceCode") int overDistanceCode,
                                                     @Query("distanceReasonId") String distanceReasonId,
                                                     @Query("points") String points,
                                                     @Query("ignoreWaybillStatus") int ignoreWaybillStatus);

    //force-sop
    @Headers({"BASE_URL:DYNAMIC"})
    @GET(VERSION + "/api/rider/express/force-sop")
    Call<SopNotify> getSopNotify(@Query("cityId") String cityId,
                                 @Query("riderId") String riderId,
                                 @Query("platformId") String platformId);


    //获取仓配未完成配送子单列表
    @GET(VERSION + "/api/express/contract/task/list")
    Call<TaskData> getTaskList(@Query("orderType") String orderType);


    //保证金检验资金池
    @GET(VERSION + "/api/express/deposit/check")
    Call<CangPeiBannerResult> verifySecurityDeposit(@Query("orderType") String orderType,
                                                    @Query("platformId") String platformId,
                                                    @Query("transporterId") String transporterId);

    /**
     * 快递端-快递单取消
     */
    @Headers({"BASE_URL:DYNAMIC"})
    @GET(VERSION+"/api/express/order/cancel")
    Call<SuccessResult> cancelExpressOrder(@Query("orderId")String orderId,
                                             @Query("reasonType")String reasonType,
                                             @Query("reason")String reason,
                                             @Query("waybillNo")String waybillNo,
                                             @Query("companyId")String thirdScheduleOnwer,
                                             @Query("riderLat")int lat,
                                             @Query("riderLng")int lng,
                                             @Query("dispatchTime")String dispatchTime);
}
