package com.milavan.wireless.hybridx.ecology.api.alipay;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CallBack;

/**
 * Alipay account authorisation, provided by the host app. No default implementation: the host registers one at
 * Constants.AROUTER_PATH_ALIPAY_SERVICE (or its extension path).
 */
public interface IAlipayService extends IProvider {

    void auth(Activity activity, JSONObject params, CallBack<String> callBack);
}
