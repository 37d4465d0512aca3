/*
 * Builds the request for the route-list API and gets back a RouterResponse. The endpoint comes
 * from CNApis.getHttpsUrl and is put into the {url} template, while cp_codes, route_versions and
 * the user agent are sent as HTTP params and JSON fields.
 */
package com.milavan.sdk.router.api;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import java.util.HashMap;
import java.util.Map;

@HttpUri("{url}")
@Keep
public class RouterRequest extends ApiBaseParam<RouterResponse> {
    /**
     * NonHttpParam keeps this out of the sent parameters; its value only replaces {url} in the
     * class-level HttpUri template.
     */
    @NonHttpParam
    @HttpReplace("url")
    String apiUrl = CNApis.getHttpsUrl();

    /**
     * The constructor always overwrites this default with the versions argument, which may itself
     * be null.
     */
    @JSONField(name = "route_versions")
    @HttpParam("route_versions")
    String route_versions = null;

    @JSONField(name = "cp_codes")
    @HttpParam("cp_codes")
    final String cp_codes;

    @JSONField(name = "user_agent")
    @HttpParam("user_agent")
    public String userAgent;

    /**
     * CourierSDK.instance() must already hold an application context, because the user agent is
     * read from it here.
     */
    public RouterRequest(String cpCodes, String versions) {
        cp_codes = cpCodes;
        route_versions = versions;
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
        // Every route request hands the base class an extra map with bizSessionType set to
        // type_session_person.
        Map<String, String> map = new HashMap<>();
        map.put("bizSessionType", "type_session_person");
        setExtraMap(map);
    }

    @Override
    public String methodName() {
        return "milavan.yima.urlroute.getlist";
    }
}
