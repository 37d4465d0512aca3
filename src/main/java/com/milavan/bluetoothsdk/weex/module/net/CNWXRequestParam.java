/*
 * Adapts a ParamModel to an ApiBaseParam: the API name becomes the method name and the merged
 * param map becomes the request's extra fields.
 */
package com.milavan.bluetoothsdk.weex.module.net;

import com.milavan.bluetoothsdk.net.ApiBaseParam;
import com.litesuits.http.request.param.NonHttpParam;

public class CNWXRequestParam extends ApiBaseParam<String> {
    /**
     * Marked as a non-HTTP field so the model is not itself sent as a request parameter.
     */
    @NonHttpParam
    ParamModel mParamModel;

    public CNWXRequestParam(ParamModel paramModel) {
        this.mParamModel = paramModel;
        setExtraMap(paramModel.param);
    }

    @Override
    public String methodName() {
        return mParamModel.api;
    }
}
