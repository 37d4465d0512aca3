/*
 * Callback contract for a JS API call, delivering a JSON result or an error string.
 */
package com.alipay.mobile.nebula.framework.vo;

import com.alibaba.fastjson.JSONObject;

public interface JsapiCallBack {

    void succ(JSONObject jsonObject);

    void fail(String error);
}
