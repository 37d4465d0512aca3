package com.milavan.sdk.user.api.alipay;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Answers the signed auth info the Alipay AuthTask needs; the id makes each request unique.
 */
@HttpMethod(HttpMethods.Post)
public class GetAlipaySignRequest extends ApiBaseParam<String> {

    @HttpParam("target_id")
    String target_id;

    public GetAlipaySignRequest(String target_id) {
        this.target_id = target_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.alipay.getsign";
    }
}
