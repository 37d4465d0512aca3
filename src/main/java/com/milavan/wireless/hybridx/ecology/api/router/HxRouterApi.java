/*
 * Bridges a page's router.openPage and router.closeSelf calls to HxRouterSdk, turning the boolean
 * result into success or into failure code 1002.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * router.openPage {url, params}, router.closeSelf.
 */
@HeDomain(name = "router")
public class HxRouterApi extends CustomApi {

    @HeMethod
    public void openPage(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String url = jsonUtil.getParamString("url", null);
        // A blank or missing url fails with 1001 before any routing happens.
        if (StringUtil.isTrimEmptyOrNull(url)) {
            _failure(context, "1001", "url is null");
            return;
        }
        try {
            // params is optional; null is passed on when absent, and any false result is reported
            // as 1002.
            if (HxRouterSdk.getInstance().openPage(url, jsonUtil.getParamJsonObject("params", null))) {
                _success(context, null);
            } else {
                _failure(context, "1002", "open failed");
            }
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void closeSelf(IHybridContext context) {
        try {
            // Acts on the page's own Activity from the hybrid context. With the default service,
            // false means the activity was null or already finishing.
            if (HxRouterSdk.getInstance().closeSelf(context.getActivity())) {
                _success(context, null);
            } else {
                _failure(context, "1002", "close failed");
            }
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
