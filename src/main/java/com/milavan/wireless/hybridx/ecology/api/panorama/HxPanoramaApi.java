/*
 * Bridge domain "panorama" with one method, dotting. It reads the name param, passes it to
 * HxPanoramaSdk, and replies with success set to true.
 */
package com.milavan.wireless.hybridx.ecology.api.panorama;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "panorama")
public class HxPanoramaApi extends CustomApi {

    @HeMethod
    public void dotting(IHybridContext context) {
        JsonUtil json = new JsonUtil(_getParams(context));
        String name = json.getParamString("name", null);

        try {
            // Success is reported whenever no HeApiException escapes. That includes the case where
            // the SDK skips the call because its service check returned false.
            HxPanoramaSdk.getInstance().dotting(name);

            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamBoolean("success", true);

            _success(context, jsonUtil.buildParamJSONObject());

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

}
