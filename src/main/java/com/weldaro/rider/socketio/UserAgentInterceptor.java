/*
 * Rewrites every outgoing OkHttp request with a User-Agent built from app, network and rider data,
 * plus two fixed headers set to 1. Any earlier values for those names are replaced. If building
 * the headers throws, the original request is sent unchanged.
 */
package com.weldaro.rider.socketio;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    
    private static final String TAG = "Interceptor";
    
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // header replaces rather than appends, so each name carries one value however often
            // the request is intercepted.
            request = request.newBuilder()
                    .header("User-Agent", buildUserAgent())
                    .header("sec-websocket-protocol", String.valueOf(1))
                    .header("rider-rsg-channel-api-version", String.valueOf(1))
                    .build();
        } catch (Exception e) {

        }
        return chain.proceed(request);
    }

    private String buildUserAgent() {
        String cityId = DwdRiderApplication.getInstance().getCityId();
        String riderName = "";
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                // Percent-encoded as UTF-8 so non-ASCII names fit in a header; an empty name
                // leaves RiderName/ blank.
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Every field is read fresh on each request, so a login or city change appears on the next
        // call.
        String ua = String.format("EXAMPLE RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s Platform/Android(%s)",
                PhoneUtils.getVersionName(DwdRiderApplication.getInstance()), NetworkUtils.getNetworkType(DwdRiderApplication.getInstance()), DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(), cityId, riderName, Build.VERSION.RELEASE);
        // the token is masked before logging
        Log.d(TAG, "getUserAgent: " + ua.replace("Token/" + DwdRiderApplication.getInstance().getToken() + " ", "Token/*** "));
        // The returned string is unmasked; only the logged copy has the token replaced, and only
        // because the format puts a space after it.
        return ua;
    }
}
