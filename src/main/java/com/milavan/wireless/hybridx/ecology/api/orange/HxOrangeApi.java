/*
 * Serves the bridge domain "orange" with three methods that read configuration through the
 * HxOrangeSdk singleton. Each method reads its arguments from the context's JSON params, calls the
 * SDK and replies with one key. That key is "config" for a single string, or "configs" for a whole
 * map. If the SDK throws HeApiException, the method passes it to handleHeApiException and does not
 * call _success.
 */
package com.milavan.wireless.hybridx.ecology.api.orange;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.Map;

@HeDomain(name = "orange")
public class HxOrangeApi extends CustomApi {

    /**
     * Passes namespace, key and defValue straight to the SDK. None of them is checked here, so a
     * param left out of the JSON is passed on as null.
     */
    @HeMethod
    public void getConfig(IHybridContext context) {
        JsonUtil json = new JsonUtil(_getParams(context));
        String namespace = json.getParamString("namespace", null);
        String key = json.getParamString("key", null);
        String defValue = json.getParamString("defValue", null);

        try {
            String config = HxOrangeSdk.getInstance().getConfig(namespace, key, defValue);

            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamString("config",config);

            _success(context, jsonUtil.buildParamJSONObject());

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Replies with every entry of one namespace as a JSON object under "configs". The raw Map from
     * the SDK is handed to addParamJsonObject without a type parameter.
     */
    @HeMethod
    public void getConfigs(IHybridContext context) {
        JsonUtil json = new JsonUtil(_getParams(context));
        String namespace = json.getParamString("namespace", null);

        try {
            Map configs = HxOrangeSdk.getInstance().getConfigs(namespace);

            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamJsonObject("configs",configs);

            _success(context, jsonUtil.buildParamJSONObject());

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Works like getConfig but without a key. It asks the SDK for the namespace's custom config
     * text and passes defValue through unchanged.
     */
    @HeMethod
    public void getCustomConfig(IHybridContext context) {
        JsonUtil json = new JsonUtil(_getParams(context));
        String namespace = json.getParamString("namespace", null);
        String defValue = json.getParamString("defValue", null);

        try {
            String config = HxOrangeSdk.getInstance().getCustomConfig(namespace, defValue);

            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamString("config",config);

            _success(context, jsonUtil.buildParamJSONObject());

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
