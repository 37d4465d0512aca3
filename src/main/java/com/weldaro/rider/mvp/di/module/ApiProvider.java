/*
 * Builds the RPC client interfaces for ActivityComponent, one qualified binding per ApiClient
 * factory method, each cached per component by @ActivityScoped. The two clients that take a
 * user-agent provider share one provider object, which rebuilds the header string from the
 * DwdRiderApplication singleton each time it is asked.
 */
package com.weldaro.rider.mvp.di.module;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.AndroidOkHttpClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.mvp.di.anno.ActivityScoped;
import com.weldaro.rider.mvp.di.anno.Qualifier.ExpressRpcApi;
import com.weldaro.rider.mvp.di.anno.Qualifier.FlashApi;
import com.weldaro.rider.mvp.di.anno.Qualifier.H5Api;
import com.weldaro.rider.mvp.di.anno.Qualifier.H5RpcApi;
import com.weldaro.rider.mvp.di.anno.Qualifier.HulkApi;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.rpc.api.NewRpcApi;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.util.NetworkUtils;

import dagger.Provides;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description: api的数据提供Module
 */

@dagger.Module
public class ApiProvider {

    @Provides
    @ActivityScoped
    @HulkApi
    RpcApi provideHulkApi() {
        return ApiClient.createCommonApi(RpcApi.class);
    }

    @Provides
    @ActivityScoped
    @H5Api
    RpcApi provideH5Api() {
        return ApiClient.createH5Api(RpcApi.class);
    }

    @Provides
    @ActivityScoped
    @FlashApi
    RpcApi provideFlashApi() {
        return ApiClient.createApi(RpcApi.class);
    }

    @Provides
    @ActivityScoped
    @H5RpcApi
    NewRpcApi provideH5RpcApi() {
        // The provider field is already set, since field initializers run during construction,
        // before any @Provides method can be called.
        return ApiClient.createUserAgentApi(NewRpcApi.class, userAgentProvider);
    }

    @Provides
    @ActivityScoped
    @ExpressRpcApi
    ExpressBffRpcApi provideExpressRpcApi() {
        return ApiClient.createExpressAgentApi(ExpressBffRpcApi.class, userAgentProvider);
    }

    /**
     * Delegates to getUserAgent on every call instead of storing a string, so each call reflects
     * the application's current values.
     */
    private AndroidOkHttpClient.UserAgentProvider userAgentProvider =
            new AndroidOkHttpClient.UserAgentProvider() {
                @Override
                public String userAgent() {
                    return ApiProvider.this.getUserAgent();
                }
            };

    private String getUserAgent() {
        String riderName = "";
        // TextUtils.isEmpty treats null and an empty name alike, leaving riderName as an empty
        // string.
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                // Spaces become '+' and non-ASCII characters become UTF-8 percent escapes; UTF-8
                // is always supported, so the catch is not expected to run.
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String netType = NetworkUtils.getCurrentNetworkType(DwdRiderApplication.getInstance());
        // The one-argument encode uses the platform's default charset rather than an explicit
        // UTF-8.
        netType = URLEncoder.encode(netType);

        // Example: version 1.2.3, WIFI, rider 42, token abc, city 7, name "a b" gives "SELRARO
        // RiderAPP/1.2.3 NetType/WIFI RiderId/42 Token/abc CityId/7 RiderName/a+b". Id, token and
        // city are not encoded; a null prints as "null".
        return String.format("SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s", new Object[]{PhoneUtils.getAppVersion(DwdRiderApplication.getInstance()), netType, DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(), DwdRiderApplication.getInstance().getCityId(), riderName});
    }

}
