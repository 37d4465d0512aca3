package com.milavan.sdk.user.api.alipay;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.api.login.UserInfoModel;

/**
 * Checks the courier's bound Alipay account for real-name certification; answers the refreshed profile.
 */
@HttpMethod(HttpMethods.Post)
public class CheckAlipayCertifiedRequest extends ApiBaseParam<UserInfoModel> {

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.alipay.checkcertified";
    }
}
