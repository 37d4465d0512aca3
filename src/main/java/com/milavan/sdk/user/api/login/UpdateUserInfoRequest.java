package com.milavan.sdk.user.api.login;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;

/**
 * Writes the CP's profile fields back to the rider's member account; answers whether it was kept.
 */
@HttpMethod(HttpMethods.Post)
public class UpdateUserInfoRequest extends ApiBaseParam<Boolean> {

    @HttpParam("user_info")
    UserInfoModel user_info;

    public UpdateUserInfoRequest(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.updateuserinfo";
    }
}
