/*
 * Builds request descriptions for Weex fetch calls. getEncryptData reads gateway and service
 * settings from a config map, picks a base URL for the gateway, and hands off to one of two
 * builders. getData makes a signed query string of city, rider, location, session and caller
 * parameters. getH5Data sends the caller parameters as the body and puts an optional version and
 * sign into additionalInfo, next to a user-agent string. Both return a map keyed by the Name
 * constants, and the application token is appended to each string before it is signed.
 */
package com.weldaro.rider.weex.extend.module.fetch;

import android.text.TextUtils;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_util.EncryptUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.base.ConfigManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.manager.UrlShared;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WXEncryptUtils {

    /**
     * These are the recognised values of the config gateway entry. Any other value, or no entry,
     * takes the dynamicUrl path and the getData builder.
     */
    public interface Gateway{
        String HULK = "hulk";
        String FLASH = "flash";
        String DWD_RIDER_APP = "selraro-rider-app";
        String EXPRESS = "express";
        String RIDER_MALL = "rider-mall";
    }
    /**
     * Keys read from the config map, and keys of the map returned to JavaScript.
     */
    public interface Name{
        String GATEWAY = "gateway";
        String SERVICES_NAME = "servicesName";
        String SERVICES_PATH = "servicesPath";
        String SERVICES_SIGN = "servicesSign";
        String NEED_PARAMS = "needParams";
        String URL = "url";
        String BODY = "body";
        String ADDITIONAL_INFO = "additionalInfo";
        String USER_AGENT = "userAgent";
    }
    public static HashMap<String, Object> getEncryptData(Map<String, Object> config, Map<String, Object> params, boolean isWeb){
        HashMap<String, Object> serverHashMap = new HashMap<>();
        // When a key is absent these defaults apply: empty strings, and 0 for the two flags.
        String gateway = "", servicesName = "", servicesPath = "";
        int servicesSign=0,needParams =0;
        // A non-numeric servicesSign or needParams throws NumberFormatException, which is caught
        // below. Fields read before it keep their values, and the later ones keep their defaults.
        try {
            if(config.containsKey(Name.GATEWAY)){
                gateway = String.valueOf(config.get(Name.GATEWAY));
            }
            if(config.containsKey(Name.SERVICES_NAME)){
                servicesName = String.valueOf(config.get(Name.SERVICES_NAME));
            }
            if(config.containsKey(Name.SERVICES_PATH)){
                servicesPath = String.valueOf(config.get(Name.SERVICES_PATH));
            }
            if(config.containsKey(Name.SERVICES_SIGN)){
                servicesSign = Integer.valueOf(String.valueOf(config.get(Name.SERVICES_SIGN)));
            }
            if(config.containsKey(Name.NEED_PARAMS)){
                needParams = Integer.valueOf(String.valueOf(config.get(Name.NEED_PARAMS)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String url = new String();
        boolean h5Url = false;
        // hulk uses UrlConfig.IP and flash uses the dynamic URL, and both go to getData. The three
        // remaining gateways set h5Url and go to getH5Data.
        if(TextUtils.equals(gateway, Gateway.HULK)) {
            url = UrlConfig.IP;
        }else if(TextUtils.equals(gateway, Gateway.FLASH)){
            url = dynamicUrl(config , url);
        }else if(TextUtils.equals(gateway, Gateway.DWD_RIDER_APP)){
             url = ApiClient.getH5IP();
            h5Url = true;
        }else if(TextUtils.equals(gateway, Gateway.EXPRESS)){
            url = ApiClient.getExpressIP();
            h5Url =true;
        }else if(TextUtils.equals(gateway, Gateway.RIDER_MALL)){
            url= UrlShared.getString(DwdRiderApplication.getInstance(), "riderMallHost");
            h5Url = true;
        }
        // An empty or null URL from any gateway falls back to dynamicUrl, for example when no
        // riderMallHost is stored. h5Url is left as it was, so such a request still goes to
        // getH5Data.
        if(TextUtils.isEmpty(url)){
            url = dynamicUrl(config , url);
        }
        if(h5Url == true){
            return getH5Data(servicesName, servicesPath, servicesSign, url, params, isWeb);
        }else{
            return getData(servicesName, servicesPath, params, url, isWeb);
        }

    }

    /**
     * A config value of BASE_URL:DYNAMIC under any key selects the base URL by SDK environment,
     * and an unknown environment is treated as online. Otherwise the application URL is used. The
     * url argument is only overwritten, never read.
     */
    private static String dynamicUrl(Map<String, Object> config , String url){
        if(config.containsValue("BASE_URL:DYNAMIC")){
            MilavanConfig milavanConfig = MilavanConfig.getInstance();
            if(milavanConfig.getEnv() == MilavanEnv.ONLINE){
                url = BaseUrl.NEW_IP;
            }else if(milavanConfig.getEnv() == MilavanEnv.PREPARE){
                url = BaseUrl.PRE_NEW_IP;
            }else if(milavanConfig.getEnv() == MilavanEnv.DAILY){
                url = BaseUrl.DAILY_NEW_IP;
            }else{
                url = BaseUrl.NEW_IP;
            }
        }else{
            url = DwdApplication.getInstance().getUrl();
        }
        return url;
    }
    /**
     * The returned url is the base URL, then the version path, then servicesName, joined with no
     * separator added between them.
     */
    public static HashMap<String, Object> getData(String servicesName, String servicesPath, Map<String, Object> params, String url, boolean isWeb){
        HashMap<String, Object> serverHashMap = new HashMap<>();
        // A non-empty servicesPath works only as a switch. Its text is replaced by getApiVersion
        // when that is non-empty, and kept as given otherwise.
        if(!TextUtils.isEmpty(servicesPath)){
            if(!TextUtils.isEmpty(getApiVersion())){
                servicesPath = getApiVersion();
            }
        }else{
            servicesPath = "";
        }
        // With no service name no request can be built, so the caller receives null instead of a
        // map.
        if(TextUtils.isEmpty(servicesName)){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        if(!TextUtils.isEmpty(servicesPath)){
            sb.append(servicesPath);
        }
        sb.append(servicesName);
        StringBuffer prefix = new StringBuffer();
        // The fixed fields always come first, in this order: cityId, riderId, weexsystem, lat,
        // lng, sessionId, os.
        prefix.append("cityId=");
        // A cityId or riderId given in params may be a String or a number. Empty values fall back
        // to the application's own value. Both keys are
        // removed from the caller's map so they are not appended twice.
        if(params != null && params.get("cityId") != null && !TextUtils.isEmpty(params.get("cityId").toString())){
            prefix.append(params.get("cityId"));
        }else {
            prefix.append(DwdRiderApplication.getInstance().getCityId());
        }
        if(params != null) {
            params.remove("cityId");
        }
        prefix.append("&riderId=");
        if(params != null && params.get("riderId") != null && !TextUtils.isEmpty(params.get("riderId").toString())){
            prefix.append(params.get("riderId"));
        }else {
            prefix.append(DwdRiderApplication.getInstance().getRiderId());
        }
        if(params != null) {
            params.remove("riderId");
        }
        // isWeb changes only the weexsystem value here and, further down, which strings get
        // signed.
        if (isWeb){
            prefix.append("&weexsystem=androidweb");
        }else {
            prefix.append("&weexsystem=android");
        }
        prefix.append("&lat=");
        prefix.append(DwdRiderApplication.lat);
        prefix.append("&lng=");
        prefix.append(DwdRiderApplication.lng);
        prefix.append("&sessionId=");
        prefix.append(CNLoginManager.getCnSid());
        prefix.append("&os=");
        prefix.append("android");
        // prefixEncode begins as a raw copy of the fixed fields. Only the caller parameters are
        // URL-encoded in it, while prefix keeps them raw. Example: key q with value a b adds &q=a
        // b to prefix and &q=a+b to prefixEncode.
        StringBuffer prefixEncode = new StringBuffer();
        prefixEncode.append(prefix.toString());
        if(params != null) {
            try {
                if (params != null && params.size() > 0) {
                    // The pairs follow the iteration order of the caller's map, and the signed
                    // string reflects that order.
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        prefix.append("&");
                        prefixEncode.append("&");
                        prefix.append(entry.getKey());
                        prefixEncode.append(URLEncoder.encode(String.valueOf(entry.getKey()),"utf-8"));
                        prefix.append("=");
                        prefixEncode.append("=");
                        prefix.append(entry.getValue());
                        prefixEncode.append(URLEncoder.encode(String.valueOf(entry.getValue()),"utf-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String body = null;
        // prefix always starts with cityId=, so it is never empty and the body is always signed.
        // Native requests sign the raw string. Web requests pass both the encoded and the raw
        // string to signForWeb, each with &token= appended.
        if(!TextUtils.isEmpty(prefix.toString())){
            if(isWeb){
                body = EncryptUtils.signForWeb(splicingParams(prefixEncode.toString()), splicingParams(prefix.toString()), getToken());
            }else{
                body = EncryptUtils.sign(splicingParams(prefix.toString()), getToken());
            }
        }
        serverHashMap.put(Name.URL, sb.toString());
        serverHashMap.put(Name.SERVICES_NAME, servicesName);
        serverHashMap.put(Name.BODY, body);
        return serverHashMap;
    }

    /**
     * Unlike getData, servicesPath is used as given and no fixed fields are added. The body is
     * just the caller parameters, encoded for web and raw for native, and url is the base URL
     * followed by servicesName.
     */
    public static HashMap<String, Object> getH5Data(String servicesName, String servicesPath, int servicesSign, String url, Map<String, Object> params, boolean isWeb){
        HashMap<String, Object> serverHashMap = new HashMap<>();
        serverHashMap.put(Name.USER_AGENT, getUserAgent(isWeb));
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append(servicesName);
        serverHashMap.put(Name.SERVICES_NAME, servicesName);
        serverHashMap.put(Name.URL, sb.toString());
        try {
            StringBuilder prefix = new StringBuilder();
            StringBuilder prefixEncode = new StringBuilder();
            if (params != null && params != null && params.size() > 0) {
                // isFront drops the separator before the first pair, so a map holding a=1 and b=2
                // gives a=1&b=2, in the map's own order.
                boolean isFront = true;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (!isFront) {
                        prefix.append("&");
                        prefixEncode.append("&");
                    }
                    isFront = false;
                    prefix.append(entry.getKey());
                    prefix.append("=");
                    prefix.append(entry.getValue());
                    prefixEncode.append(URLEncoder.encode(String.valueOf(entry.getKey()),"utf-8"));
                    prefixEncode.append("=");
                    prefixEncode.append(URLEncoder.encode(String.valueOf(entry.getValue()),"utf-8"));
                }
            }
            serverHashMap.put(Name.BODY, isWeb ? prefixEncode.toString() : prefix.toString());
            StringBuilder additionalInfo = new StringBuilder();
            // additionalInfo is ApiVersion/ followed by the path, then the sign, separated by one
            // space; either part may be absent, leaving it empty. The sign covers the raw pairs
            // plus &token=, and is added only when servicesSign is 1 and at least one parameter
            // exists.
            if(!TextUtils.isEmpty(servicesPath)){
                additionalInfo.append("ApiVersion/");
                additionalInfo.append(servicesPath);
            }
            if(servicesSign == 1){
                if(!TextUtils.isEmpty(prefix.toString())){
                    if(!TextUtils.isEmpty(additionalInfo.toString())){
                        additionalInfo.append(" ");
                    }
                    additionalInfo.append(EncryptUtils.h5Sign(splicingParams(prefix.toString()), getToken()));
                }
            }
            serverHashMap.put(Name.ADDITIONAL_INFO, additionalInfo.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return serverHashMap;
    }

    /**
     * Builds a space-separated string of Name/value fields from app version, network type, rider
     * data, location, session and app key. Any exception while building it returns the empty
     * string.
     */
    public static String getUserAgent(boolean isWeb){
        String userAgent = "";
        String weexSystem = null;
        if(isWeb){
            weexSystem = "androidweb";
        }else{
            weexSystem = "android";
        }
        try {
            String riderName = "";
            // The rider name is URL-encoded so spaces or non-ASCII characters cannot break the
            // space-separated layout. An empty name stays empty.
            if(!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())){
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(),"UTF-8");
            }
            userAgent = String.format("SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s Lat/%d Lng/%d WeexSystem/%s cnsid/%s appkey/%s", PhoneUtils.getAppVersion(DwdRiderApplication.getInstance().getApplicationContext()), NetworkUtils.getCurrentNetworkType(DwdRiderApplication.getInstance().getApplicationContext()),
                    DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getToken(), DwdRiderApplication.getInstance().getCurrentCityId(), riderName, DwdRiderApplication.lat, DwdRiderApplication.lng, weexSystem, CNLoginManager.getCnSid(), CNSessionManager.getInstance().getAppKey());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * Appends &token= and the current token, so a=1 becomes a=1&token=T for token T. The token is
     * read again on every call.
     */
    public static String splicingParams(String prefix){
        StringBuffer prefixSB = new StringBuffer(prefix);
        prefixSB.append("&");
        prefixSB.append("token=");
        prefixSB.append(getToken());
        return prefixSB.toString();
    }

    public static String getToken() {
        return DwdApplication.getInstance().getToken();
    }
    /**
     * The JS interface version from ConfigManager; getData uses it as the path segment between the
     * base URL and the service name.
     */
    public static String getApiVersion() {
        return ConfigManager.getJsInterfaceVersion(DwdApplication.getInstance());
    }
}
