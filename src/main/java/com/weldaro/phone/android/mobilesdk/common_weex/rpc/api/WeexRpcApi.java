/*
 * Retrofit description of one GET endpoint that returns the Weex configuration, with cityId and
 * riderId sent as query parameters.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.rpc.api;

import com.weldaro.phone.android.mobilesdk.common_weex.model.WeexConfigResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeexRpcApi {

  @GET("/v30/rider/get-weex-config.json")
  Call<WeexConfigResponse> getWeexConfig(@Query("cityId")String cityId, @Query("riderId") String riderId);
}
