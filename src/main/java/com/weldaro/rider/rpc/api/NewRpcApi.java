package com.weldaro.rider.rpc.api;

import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.VoiceStatusResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 新的RPC接口
 */

public interface NewRpcApi {
    String VERSION = "/v3";

    /**
     * 查询录音投诉状态
     *
     * @param cityId    城市id 字符串类型
     * @param riderId   骑手的id 字符串 类型
     * @param orderId   订单的id，字符串
     * @param platForm  平台id
     */
    @GET("/v1/api/rider/sound/hasComplain")
    Call<VoiceStatusResult> getVoiceStatus(@Query("cityId") String cityId, @Query("riderId") String riderId,
                                           @Query("orderId") String orderId, @Query("platformId") int platForm);

    /**
     * 上传识别结果给服务端，
     * @param orderId 订单id
     * @param error   失败状态码
     * @param key     key
     * @param resultString  识别到的识别码
     */
    @Headers("BASE_URL:DYNAMIC")
    @GET("/api/rider/express/logThirdCapture")
    Call<SuccessResult> submitGrabRequest(@Query("orderId") String orderId, @Query("error") int error, @Query("key") String key, @Query("resultString") String resultString);
}
