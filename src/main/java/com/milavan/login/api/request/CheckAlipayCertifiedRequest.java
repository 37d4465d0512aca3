package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.milavan.login.api.UserInfoDO;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Checks the session's bound Alipay account for real-name certification; answers the refreshed profile.
 */
@HttpMethod(HttpMethods.Post)
public class CheckAlipayCertifiedRequest extends ApiBaseParam<UserInfoDO> {

    public CheckAlipayCertifiedRequest(String session_code) {
        this.session_code = session_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.alipay.checkcertified";
    }
}
