/*
 * A generic String-result request whose method name comes from the constructor; the api field is
 * kept out of the sent parameters.
 */
package com.milavan.wireless.cntop.request;

import com.milavan.wireless.cntop.base.ApiBaseParam;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * 业务层 的 直接返回 String结果
 */
public class CNWXTopParam extends ApiBaseParam<String> {

    @NonHttpParam
    private String api;

    public CNWXTopParam(String api) {
        this.api = api;
    }

    @Override
    public String methodName() {
        return api;
    }
}
