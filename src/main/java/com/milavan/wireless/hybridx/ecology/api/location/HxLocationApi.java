/*
 * Exposes location operations as hybrid-context handlers that turn request parameters into query
 * beans, hand them to the HxLocationSdk singleton and reply on the same context. Each handler
 * reads its parameters through JsonUtil, copies the shared desc and failTip keys into the bean
 * with initTrigger, then calls the SDK. Asynchronous queries reply from their listener, parsing
 * the SDK's JSON string into a JSONObject for _success or forwarding the string error code to
 * _failure. Synchronous calls reply right after the SDK returns. Any HeApiException thrown while
 * calling the SDK goes to handleHeApiException instead of a normal reply.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetAddressByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetLocationByAddress;
import com.milavan.wireless.hybridx.ecology.api.location.bean.QueryGetPoiByLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.TriggerParams;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetAddressByLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationByAddressListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetPoiByLocationListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "location")
public class HxLocationApi extends CustomApi {

    /**
     * Copies desc and failTip onto any TriggerParams bean; an absent key stores null, and a null
     * bean or params makes this a no-op.
     */
    private void initTrigger(TriggerParams triggerParams, JsonUtil params) {
        if (triggerParams != null && params != null) {
            String desc = params.getParamString("desc", null);
            String failTip = params.getParamString("failTip", null);
            triggerParams.desc = desc;
            triggerParams.failTip = failTip;
        }
    }

    /**
     * Reports four boolean flags from the SDK's LocationConfig and replies synchronously.
     */
    @HeMethod
    public void getLocationConfig(IHybridContext context) {
        try {
            LocationConfig config = HxLocationSdk.getInstance().getLocationConfig();
            JsonUtil result = new JsonUtil();
            // HxLocationSdk.getLocationConfig returns null when its service check fails, and in
            // that case the reply is still a success, with an empty object.
            if (config != null) {
                result.addParamBoolean("isProviderGpsEnabled", config.isProviderGpsEnabled);
                result.addParamBoolean("isProviderNetworkEnabled", config.isProviderNetworkEnabled);
                result.addParamBoolean("isGpsPermissionEnabled", config.isGpsPermissionEnabled);
                result.addParamBoolean("isNetworkPermissionEnabled", config.isNetworkPermissionEnabled);
            }
            _success(context, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Builds a GetLocation request and replies later from the listener, so on the normal path this
     * method returns before any answer is sent.
     */
    @HeMethod
    public void getLocation(IHybridContext context) {
        JsonUtil params = new JsonUtil(_getParams(context));
        GetLocation getLocation = new GetLocation();
        // Each field is assigned only when its key is present, so an absent key keeps
        // GetLocation's own initial value instead of the fallback passed to getParam* here.
        if (params.contains("needAddress")) getLocation.needAddress = params.getParamBoolean("needAddress", true);
        if (params.contains("useCache")) getLocation.useCache = params.getParamBoolean("useCache", false);
        if (params.contains("cacheTime")) getLocation.cacheTime = params.getParamLong("cacheTime", 0);
        // Runs after the optional fields, and it only touches desc and failTip, so the order of
        // these steps has no effect on the result.
        initTrigger(getLocation, params);
        try {
            // If the SDK's service check returns false, no listener is invoked and this handler
            // sends no reply at all.
            HxLocationSdk.getInstance().getLocation(getLocation, new GetLocationListener() {
                @Override
                public void onSuccess(String jsonString) {
                    // The SDK result arrives as a JSON string and is parsed with fastjson before
                    // it is returned, so the caller receives an object, not a string.
                    _success(context, JSON.parseObject(jsonString));
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Reverse-geocodes a coordinate; the reply comes asynchronously from the listener.
     */
    @HeMethod
    public void searchAddressByLocation(IHybridContext context) {
        JsonUtil params = new JsonUtil(_getParams(context));
        QueryGetAddressByLocation queryGetAddressByLocation = new QueryGetAddressByLocation();
        initTrigger(queryGetAddressByLocation, params);
        // Missing keys default to zero, so a request of {"latitude":31.2} sends longitude 0.0 and
        // radius 0.0f; this handler does not validate the values.
        double latitude = params.getParamDouble("latitude", 0.0);
        double longitude = params.getParamDouble("longitude", 0.0);
        float radius = params.getParamFloat("radius", 0.0f);
        queryGetAddressByLocation.latitude = latitude;
        queryGetAddressByLocation.longitude = longitude;
        queryGetAddressByLocation.radius = radius;

        try {
            HxLocationSdk.getInstance().searchAddressByLocation(queryGetAddressByLocation, new GetAddressByLocationListener() {
                @Override
                public void onSuccess(String jsonString) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    _success(context, jsonObject);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Geocodes an address string, optionally limited to a city, and replies asynchronously.
     */
    @HeMethod
    public void searchLocationByAddress(IHybridContext context) {
        JsonUtil params = new JsonUtil(_getParams(context));
        QueryGetLocationByAddress queryGetLocationByAddress = new QueryGetLocationByAddress();
        initTrigger(queryGetLocationByAddress, params);
        // An absent address or city is passed on as null; this handler does not reject it.
        String address = params.getParamString("address", null);
        String city = params.getParamString("city", null);
        queryGetLocationByAddress.address = address;
        queryGetLocationByAddress.city = city;

        try {
            HxLocationSdk.getInstance().searchLocationByAddress(queryGetLocationByAddress, new GetLocationByAddressListener() {
                @Override
                public void onSuccess(String jsonString) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    _success(context, jsonObject);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Searches points of interest near a coordinate; unlike getLocation, every field is
     * overwritten, so absent strings become null and absent numbers become zero.
     */
    @HeMethod
    public void searchPoiByLocation(IHybridContext context) {
        JsonUtil params = new JsonUtil(_getParams(context));
        QueryGetPoiByLocation queryGetPoiByLocation = new QueryGetPoiByLocation();
        initTrigger(queryGetPoiByLocation, params);
        // The keyword is read from the "keyword" key, falling back to the "c" key.
        String keyword = params.getParamString("keyword", params.getParamString("c", null));
        String poiType = params.getParamString("poiType", null);
        String city = params.getParamString("city", null);
        double latitude = params.getParamDouble("latitude", 0.0);
        double longitude = params.getParamDouble("longitude", 0.0);
        // The integer literal 0 widens to 0.0f, which matches the fallback used for radius in
        // searchAddressByLocation.
        float radius = params.getParamFloat("radius", 0);
        queryGetPoiByLocation.keyword = keyword;
        queryGetPoiByLocation.poiType = poiType;
        queryGetPoiByLocation.city = city;
        queryGetPoiByLocation.latitude = latitude;
        queryGetPoiByLocation.longitude = longitude;
        queryGetPoiByLocation.radius = radius;

        // Errors from the lookup itself arrive through onFailure, while problems raised before the
        // call is dispatched come back as HeApiException.
        try {
            HxLocationSdk.getInstance().searchPoiByLocation(queryGetPoiByLocation, new GetPoiByLocationListener() {
                @Override
                public void onSuccess(String jsonString) {
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    _success(context, jsonObject);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Replies with null data as soon as the SDK call returns; the handler does not wait for the
     * user to leave the settings screen.
     */
    @HeMethod
    public void openSettingGps(IHybridContext context) {
        try {
            HxLocationSdk.getInstance().openSettingGps();
            // This success is also sent when the SDK skips the call because its service check
            // returned false without throwing.
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Follows the same synchronous pattern as openSettingGps, replying with null data once the SDK
     * returns.
     */
    @HeMethod
    public void openSettingWifi(IHybridContext context) {
        try {
            HxLocationSdk.getInstance().openSettingWifi();
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Follows the same synchronous pattern, so a success reply only means the SDK call returned
     * without throwing.
     */
    @HeMethod
    public void openSettingAppPermission(IHybridContext context) {
        try {
            HxLocationSdk.getInstance().openSettingAppPermission();
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
