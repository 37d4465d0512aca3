/*
 * Retrofit interface for the common endpoints. Each method returns an unexecuted Call, and the
 * paths begin with "/", so they resolve against the host of the Retrofit base URL.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.api;

import com.weldaro.rider.model.QueryCityResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonRpcApi {

    /**
     * Every argument is sent as a query string, and the body is returned as a raw String rather
     * than a parsed model.
     */
    @GET("/apis/common/get-captcha.json")
    Call<String> getCaptcha(@Query("mobile") String number, @Query("type") String type,@Query("isVoice") String isVoice,@Query("systemCode") String systemCode);

    /**
     * A form-encoded POST; the coordinates are declared as int fields and sent exactly as the
     * caller passes them.
     */
    @FormUrlEncoded
    @POST("/apis/common/get-city.json")
    Call<QueryCityResult> getCity(@Field("lat") int lat,
                                  @Field("lng") int lng,
                                  @Field("systemCode") String systemCode,
                                  @Field("mobile") String mobile,
                                  @Field("locationType") int locationType);
}
