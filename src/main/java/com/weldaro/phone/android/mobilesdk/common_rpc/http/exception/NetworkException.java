/*
 * Builds, but does not throw, an Exception whose message appends the carrier name, the network
 * type and whether the network is available, each after a >>> separator.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.exception;

import android.content.Context;

import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;

public class NetworkException {

    public static Exception describe (Context context, String message) {
        try {
            StringBuilder builder = new StringBuilder();
            String carrier = NetworkUtils.getOperatorName(context);
            String type = NetworkUtils.getNetworkTypeName(context);
            boolean available = NetworkUtils.isNetworkAvailable(context);
            builder.append(message)
                    .append(">>>")
                    .append("运营商：").append(carrier)
                    .append(">>>")
                    .append("网络：").append(type)
                    .append(">>>")
                    .append("网络状态：").append(available ? "available" : "disabled");

            return new Exception(builder.toString());

        } catch (Exception e) {
            return new Exception(message);
        }
    }
}
