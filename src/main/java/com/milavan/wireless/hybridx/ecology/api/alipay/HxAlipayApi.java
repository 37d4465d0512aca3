/*
 * Exposes alipay.auth to hybrid pages. The page's params go to HxAlipaySdk, and the provider's
 * callback becomes either a success carrying the provider's string or a failure with the numeric
 * code as text. When no provider exists, the SDK throws before calling it, and
 * handleHeApiException reports that to the page.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * alipay.auth {params} answering {result}.
 */
@HeDomain(name = "alipay")
public class HxAlipayApi extends CustomApi {

    @HeMethod
    public void auth(final IHybridContext context) {
        try {
            HxAlipaySdk.getInstance().auth(context.getActivity(), _getParams(context), new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("result", result);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    // The code is turned into text because _failure takes a string code.
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            // Thrown by checkService before the provider is called, so neither callback runs.
            handleHeApiException(e, context);
        }
    }
}
