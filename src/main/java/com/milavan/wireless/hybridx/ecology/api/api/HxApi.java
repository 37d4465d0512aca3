/*
 * Exposes one hybrid call under the "api" domain. It lets the web side ask whether a given domain
 * and method pair is registered with HeManager, and answers with a boolean instead of failing.
 */
package com.milavan.wireless.hybridx.ecology.api.api;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * @Description: Api接口信息
 */
@HeDomain(name = "api")
public class HxApi extends CustomApi {

    /**
     * Runs off the UI thread. It reads "domain" and "api" from the call parameters, rejects
     * missing ones, and replies with {"canIUse": true|false}.
     */
    @HeMethod(uiThread = false)
    public void canIUse(IHybridContext context) {
        // 获取参数
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));

        // domain
        String domain = jsonUtil.getParamString("domain", null);

        // api
        String api = jsonUtil.getParamString("api", null);

        //判空
        if (TextUtils.isEmpty(domain)) {
            // TextUtils.isEmpty counts empty strings as missing too. The domain check runs first,
            // so a call missing both values gets 1001.
            _failure(context, "1001", "domain is null");
            return;
        }
        //判空
        if (TextUtils.isEmpty(api)) {
            _failure(context, "1002", "api is null");
            return;
        }

        //查询
        boolean canIUse = HeManager.getInstance().hasHybridApi(domain, api);

        // 结果对象
        JsonUtil resJsonUtil = new JsonUtil();

        // 设置参数
        resJsonUtil.addParamBoolean("canIUse", canIUse);

        // 回调结果
        _success(context, resJsonUtil.buildParamJSONObject());
    }
}
