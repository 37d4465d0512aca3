/*
 * Bridges the page's share.share call to the host's share provider through HxShareSdk and turns
 * the provider's callback into the call's reply. The page params are passed on unchanged. A
 * success answers {result: true|false}. An error answers a failure whose code is the provider's
 * int code as text. A missing provider surfaces as HeApiException, which the base class handles.
 */
package com.milavan.wireless.hybridx.ecology.api.share;

import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * share.share {the share content as the host app defines it} answering {result}.
 */
@HeDomain(name = "share")
public class HxShareApi extends CustomApi {

    @HeMethod
    public void share(final IHybridContext context) {
        try {
            HxShareSdk.getInstance().share(context.getActivity(), _getParams(context), new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    JsonUtil jsonUtil = new JsonUtil();
                    // A null Boolean from the provider counts as false, so result is never absent
                    // from the reply.
                    jsonUtil.addParamBoolean("result", result != null && result);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
