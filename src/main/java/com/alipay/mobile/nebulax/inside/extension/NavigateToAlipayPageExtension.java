/*
 * Handles the navigateToAlipayPage JSAPI, opening a target either by a "path" or by an "appCode".
 * A path is checked against regex allow and deny rules, first the per-app rule from
 * TaConfigProvider and then the global rules from TinyAppConfig. An appCode is an alias looked up
 * in config as a NavigatorInfo, giving a target app id and parameter rules. The appCode branch
 * builds a Bundle from validated dynamic params, static params and fixed source fields, then
 * starts the app in-process. In both flows, when InsideUtils.isInside() holds,
 * handleSchemeForInside may launch an external VIEW intent instead. Each branch answers the
 * callback with success or an error.
 */
package com.alipay.mobile.nebulax.inside.extension;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompservice.navigator.h5plugin.NavigatePageRule;
import com.alipay.mobile.aompservice.navigator.h5plugin.NavigatorInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.nebula.provider.H5ToastProvider;
import com.alipay.mobile.nebula.provider.TaConfigProvider;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.inside.point.NavigateToAPPoint;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class NavigateToAlipayPageExtension implements BridgeExtension {
    private static final String CONFIG_KEY_NAVIGATOR_APP_CODE = "ta_navigate_alipay_appCode";
    private static final String TAG = "NavigateToAlipayPageExtension";
    /**
     * Both arrays are loaded from RVConfigService on the first handleSchemeForInside call and then
     * kept for this instance. They are fetched again only while still null.
     */
    private JSONArray mNotJumpAppIds = null;
    private JSONArray mNeedJumpToAPAppIds = null;

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * The annotation runs the handler on the UI thread, which the toasts and activity starts below
     * rely on.
     */
    @ThreadType(ExecutorType.UI)
    @ActionFilter
    public void navigateToAlipayPage(@BindingRequest JSONObject jsonParam, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback bridgeCallback) {
        handleNavigateToAlipayPage(jsonParam, page, bridgeCallback);
    }

    private void handleNavigateToAlipayPage(JSONObject jsonParam, Page page, BridgeCallback bridgeCallback) {
        if (jsonParam == null || page == null || page.getApp() == null || page.getPageContext() == null) {
            failed(bridgeCallback);
            return;
        }
        String path = jsonParam.getString("path");
        if (!TextUtils.isEmpty(path)) {
            TaConfigProvider taConfigProvider = (TaConfigProvider) H5Utils.getProvider(TaConfigProvider.class.getName());
            String appId = page.getApp().getAppId();
            // The per-app rule wins when it accepts the path. If the app id is empty, the rule is
            // absent, or it rejects the path, the global rules are tried next.
            if (!TextUtils.isEmpty(appId) && handleByPath(page, path, bridgeCallback, JSON.parseObject(taConfigProvider.getTinyAppConfig(appId, "TANavigateToAlipayPage"), NavigatePageRule.class))) {
                return;
            }
            JSONObject navigateToAlipayPageRules = TinyAppConfig.getInstance().getNavigateToAlipayPageRules();
            // With no global rules, or when they reject the path, the caller gets an error and the
            // user sees a failure toast.
            if (navigateToAlipayPageRules == null || TextUtils.isEmpty(navigateToAlipayPageRules.toJSONString())) {
                failed(bridgeCallback);
                showFailedToast(page.getPageContext().getActivity());
                return;
            } else if (!handleByPath(page, path, bridgeCallback, JSON.parseObject(navigateToAlipayPageRules.toJSONString(), NavigatePageRule.class))) {
                failed(bridgeCallback);
                showFailedToast(page.getPageContext().getActivity());
                return;
            } else {
                return;
            }
        }
        String appCode = jsonParam.getString("appCode");
        if (TextUtils.isEmpty(appCode)) {
            failed(bridgeCallback);
            return;
        }
        NavigatorInfo info = findNavigatorInfoByAlias(appCode);
        if (info == null) {
            failed(bridgeCallback);
            return;
        }
        JSONObject appParams = jsonParam.getJSONObject("appParams");
        Bundle bundle = new Bundle();
        // Makes every key that has a validation regex also a copied key. info is parsed fresh per
        // call, so this mutation does not build up across calls.
        copyDynamicParamKey(info);
        if (info.dynamicParamKeys != null && !info.dynamicParamKeys.isEmpty() && appParams != null && appParams.size() > 0) {
            // "*" copies every key of appParams; otherwise only the listed keys are copied, and
            // listed keys missing from appParams are skipped by putParam.
            if (info.dynamicParamKeys.contains("*")) {
                Set<String> keySet = appParams.keySet();
                for (String key : keySet) {
                    Object value = appParams.get(key);
                    putParam(bundle, value, key);
                }
            } else {
                for (int i = 0; i < info.dynamicParamKeys.size(); i++) {
                    String key = info.dynamicParamKeys.get(i);
                    Object value = appParams.get(key);
                    putParam(bundle, value, key);
                }
            }
        }
        if (info.dynamicParams != null && !info.dynamicParams.isEmpty()) {
            JSONObject rule = info.dynamicParams;
            Set<String> keys = rule.keySet();
            for (String key : keys) {
                Object paramRule = rule.get(key);
                Object paramValue = bundle.get(key);
                // The regex only has to be found somewhere in the value, ignoring case, and only
                // String rules against String values are checked. An absent or non-string value
                // passes. Example: rule "^\d+$" with value "12a" answers error 2.
                if ((paramRule instanceof String) && (paramValue instanceof String) && !Pattern.compile((String) paramRule, Pattern.CASE_INSENSITIVE).matcher((String) paramValue).find()) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(2, "参数不合法"));
                    return;
                }
            }
        }
        // Static params are written after the dynamic ones, so they override caller values with
        // the same key.
        if (info.staticParams != null && !info.staticParams.isEmpty()) {
            JSONObject staticParams = info.staticParams;
            Set<String> keys = staticParams.keySet();
            for (String key : keys) {
                Object value = staticParams.get(key);
                putParam(bundle, value, key);
            }
        }
        bundle.putBoolean("START_APP_IN_CURRENT_PROCESS", true);
        bundle.putString("tinyAppid", page.getApp().getAppId());
        bundle.putString("chinfo", "ch_" + page.getApp().getAppId());
        bundle.putString("source", "tiny_thirdpart");
        if (InsideUtils.isInside()) {
            String nativeUrl = "alipays://platformapi/startapp?appId=" + info.appId + "&" + bundleToUri(bundle);
            if (handleSchemeForInside(page, info.appId, nativeUrl, bridgeCallback)) {
                return;
            }
        }
        // Reached when not inside, or when handleSchemeForInside declined; the app is then started
        // in-process with the built bundle.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", info.appId, bundle);
        success(bridgeCallback);
    }

    /**
     * Joins encoded key=value pairs with '&' and drops the trailing '&'. Non-string values go
     * through String.valueOf, so a boolean becomes "true". An empty bundle gives "".
     */
    private String bundleToUri(Bundle bundle) {
        StringBuilder builder = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object obj = bundle.get(key);
            builder.append(encodeParam(key));
            builder.append("=");
            builder.append(encodeParam(String.valueOf(obj)));
            builder.append("&");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    private static String encodeParam(String src) {
        try {
            return URLEncoder.encode(src, "UTF-8");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            // Falls back to the single-argument encode, which uses the platform default charset.
            return URLEncoder.encode(src);
        }
    }

    private void copyDynamicParamKey(NavigatorInfo info) {
        JSONObject finalRule = info.dynamicParams;
        if (finalRule != null && !finalRule.isEmpty()) {
            if (info.dynamicParamKeys == null) {
                info.dynamicParamKeys = new ArrayList();
            }
            for (String key : finalRule.keySet()) {
                // The contains check keeps keys that are listed in both places from being copied
                // twice.
                if (!info.dynamicParamKeys.contains(key)) {
                    info.dynamicParamKeys.add(key);
                }
            }
        }
    }

    /**
     * Returns true once the path was accepted by the rule and the callback answered. False means
     * no rule, or the rule rejected the path, and the caller must respond.
     */
    private boolean handleByPath(Page context, String path, BridgeCallback bridgeCallback, NavigatePageRule rule) {
        List<String> blacklistSchema;
        List<String> blacklistUrl;
        if (rule == null) {
            return false;
        }
        List<String> white_url = rule.url;
        List<String> white_schema = rule.schema;
        if (rule.blacklist != null) {
            blacklistUrl = rule.blacklist.url;
            blacklistSchema = rule.blacklist.schema;
        } else {
            blacklistUrl = null;
            blacklistSchema = null;
        }
        SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        // The "http" prefix also covers "https".
        if (path.startsWith("http")) {
            // A path needs a white-list match and no black-list match. A null or empty white list
            // matches nothing, so the path is rejected.
            if (matchRules(path, white_url) && !matchRules(path, blacklistUrl)) {
                String dstUrl = URLDecoder.decode(path);
                String forwardURL = H5Utils.getStripLandingURL(dstUrl);
                // If stripping the landing URL changes nothing, the decoded URL is a plain page
                // opened in app 20000067. Otherwise the stripped forward URL is mapped to an app
                // id by SchemeService.
                if (TextUtils.equals(forwardURL, dstUrl)) {
                    String stripLandingURL = URLEncoder.encode(path);
                    if (InsideUtils.isInside()) {
                        boolean result = handleSchemeForInside(context, "20000067", "alipays://platformapi/startapp?appId=20000067&url=" + stripLandingURL, bridgeCallback);
                        if (result) {
                            return true;
                        }
                    }
                    startOnlineH5(bridgeCallback, dstUrl);
                } else {
                    // Unlike the other branches, this one tries the external intent whether or not
                    // isInside() holds.
                    String dstAppId = schemeService.getAppId(H5UrlHelper.parseUrl(forwardURL));
                    boolean result = handleSchemeForInside(context, dstAppId, forwardURL, bridgeCallback);
                    if (result) {
                        return true;
                    }
                    // The fallback opens the decoded original URL, not the stripped forward URL.
                    startOnlineH5(bridgeCallback, dstUrl);
                }
                return true;
            }
            return false;
        } else if (!matchRules(path, white_schema) || matchRules(path, blacklistSchema)) {
            return false;
        } else {
            Uri forwardUri = Uri.parse(path);
            if (InsideUtils.isInside()) {
                String dstAppId = schemeService.getAppId(forwardUri);
                boolean result = handleSchemeForInside(context, dstAppId, path, bridgeCallback);
                if (result) {
                    return true;
                }
            }
            // Non-http paths that pass the schema rules are handed to SchemeService, and success
            // is reported without checking the outcome.
            schemeService.process(forwardUri);
            success(bridgeCallback);
            return true;
        }
    }

    private void startOnlineH5(BridgeCallback bridgeCallback, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("START_APP_IN_CURRENT_PROCESS", true);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", "20000067", bundle);
        success(bridgeCallback);
    }

    /**
     * Returns true only when an external activity was started and success was sent. False leaves
     * the caller to continue in-process.
     */
    private boolean handleSchemeForInside(Page page, String appId, String url, BridgeCallback bridgeCallback) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null) {
            if (this.mNotJumpAppIds == null) {
                this.mNotJumpAppIds = configService.getConfigJSONArray("h5_navigateNotJumpToAP_inside");
            }
            if (this.mNeedJumpToAPAppIds == null) {
                this.mNeedJumpToAPAppIds = configService.getConfigJSONArray("h5_navigateJumpToAP_inside");
            }
        }
        // A 16-character app id stays in-process unless it is listed in the need-jump array. Any
        // other id is jumped unless it is listed in the not-jump array.
        if (appId.length() == 16 && (this.mNeedJumpToAPAppIds == null || !this.mNeedJumpToAPAppIds.contains(appId))) {
            return false;
        }
        if (this.mNotJumpAppIds == null || !this.mNotJumpAppIds.contains(appId)) {
            // Extensions are notified before the intent is resolved, so they hear of the attempt
            // even when no activity handles it.
            NavigateToAPPoint point = ExtensionPoint.as(NavigateToAPPoint.class).node(page).create();
            if (point != null) {
                point.onNavigateToAP(appId, url, page);
            }
            Uri uri = H5UrlHelper.parseUrl(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no activity able to handle the URI, the method returns false so the caller
            // falls back to in-process handling.
            if (intent.resolveActivity(H5Environment.getContext().getPackageManager()) == null) {
                return false;
            }
            H5Environment.startActivity(null, intent);
            success(bridgeCallback);
            return true;
        }
        return false;
    }

    /**
     * Only the listed boxed types are copied; values of any other type, such as nested objects or
     * arrays, are not. Null values and empty keys are skipped.
     */
    private void putParam(Bundle bundle, Object param, String key) {
        if (param != null && !TextUtils.isEmpty(key)) {
            if (param instanceof String) {
                bundle.putString(key, (String) param);
            } else if (param instanceof Integer) {
                bundle.putInt(key, ((Integer) param).intValue());
            } else if (param instanceof Boolean) {
                bundle.putBoolean(key, ((Boolean) param).booleanValue());
            } else if (param instanceof Float) {
                bundle.putFloat(key, ((Float) param).floatValue());
            } else if (param instanceof Double) {
                bundle.putDouble(key, ((Double) param).doubleValue());
            } else if (param instanceof Byte) {
                bundle.putByte(key, ((Byte) param).byteValue());
            } else if (param instanceof Long) {
                bundle.putLong(key, ((Long) param).longValue());
            }
        }
    }

    /**
     * Logs the alias as a behaviour event. It is called here only when the whole alias config is
     * empty, not when one alias is missing.
     */
    public static void logInvalidAppCode(String appCode) {
        Behavor behavor = new Behavor();
        behavor.setLoggerLevel(1);
        behavor.setBehaviourPro("AOMPService");
        behavor.setSeedID("invalidAppCode");
        behavor.addExtParam("appCode", appCode);
        LoggerFactory.getBehavorLogger().event("clicked", behavor);
    }

    /**
     * The config value is one JSON object keyed by alias, and it is parsed again on each lookup. A
     * missing alias or a parse error gives null, which the caller turns into an error response.
     */
    private NavigatorInfo findNavigatorInfoByAlias(String alias) {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        String string = configService.getConfig(CONFIG_KEY_NAVIGATOR_APP_CODE);
        if (TextUtils.isEmpty(string)) {
            logInvalidAppCode(alias);
            return null;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(string);
            JSONObject object = jsonObject.getJSONObject(alias);
            if (object == null) {
                return null;
            }
            return JSON.parseObject(object.toJSONString(), NavigatorInfo.class);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return null;
        }
    }

    /**
     * An empty or null list never matches: an empty white list rejects everything, and an empty
     * black list blocks nothing.
     */
    private boolean matchRules(String url, List<String> rules) {
        if (rules == null) {
            return false;
        }
        if (rules.size() == 0) {
            return false;
        }
        return match(url, rules);
    }

    private boolean match(String url, List<String> rules) {
        try {
            String decodeString = URLDecoder.decode(url);
            int size = rules.size();
            for (int i = 0; i < size; i++) {
                String rule = rules.get(i);
                // The URL is decoded before matching, and a match can be anywhere in it. A
                // malformed regex throws, and the catch then returns false for the whole list,
                // even if a later rule would have matched.
                if (Pattern.compile(rule, Pattern.CASE_INSENSITIVE).matcher(decodeString).find()) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return false;
        }
    }

    private void showFailedToast(Activity activity) {
        H5ToastProvider h5ToastProvider;
        // Without an activity or a toast provider, the toast is silently skipped.
        if (activity == null || (h5ToastProvider = (H5ToastProvider) H5Utils.getProvider(H5ToastProvider.class.getName())) == null) {
            return;
        }
        h5ToastProvider.showToastWithSuper(activity, "", "打开失败，无权限", 0);
    }

    private void success(BridgeCallback bridgeCallback) {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("success", (Object) true);
        bridgeCallback.sendJSONResponse(jsonResult);
    }

    private void failed(BridgeCallback bridgeCallback) {
        // Code 2 is also the code used for a failed dynamic-param check, only with a different
        // message.
        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(2, "参数错误，打开失败"));
    }
}
