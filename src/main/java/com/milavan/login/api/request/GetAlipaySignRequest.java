package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.wireless.cntop.base.ApiBaseParam;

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
        return "milavan.member.wireless.alipay.getsign";
    }
}
