/*
 * Bridges a page's monitor.alarm call to HxMonitorSdk and answers the page with success or with a
 * failure code.
 */
package com.milavan.wireless.hybridx.ecology.api.monitor;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * monitor.alarm {module, point, success, errorCode, errorMsg}.
 */
@HeDomain(name = "monitor")
public class HxMonitorApi extends CustomApi {

    @HeMethod(uiThread = false)
    public void alarm(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String module = jsonUtil.getParamString("module", null);
        String point = jsonUtil.getParamString("point", null);
        // module and point are required: a missing or blank value fails with code 1001 before the
        // SDK is touched.
        if (StringUtil.isTrimEmptyOrNull(module) || StringUtil.isTrimEmptyOrNull(point)) {
            _failure(context, "1001", "module or point is null");
            return;
        }
        try {
            // success defaults to true when absent, so a call carrying only module and point
            // reports a successful point; errorCode and errorMsg default to null.
            HxMonitorSdk.getInstance().alarm(module, point, jsonUtil.getParamBoolean("success", true),
                    jsonUtil.getParamString("errorCode", null), jsonUtil.getParamString("errorMsg", null));
            // Success is answered only after the SDK call returns without throwing, and the answer
            // carries no data.
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
