/*
 * Supplies the panorama/insight tracker with page names, type codes and InsightNode records for
 * the app's activities, fragments and IContainer hosts. Each method tests the host against a fixed
 * chain of container classes, where the first match wins. It then reads the page identity from
 * intent extras, fragment arguments or URL query parameters. Unmatched hosts fall back to "",
 * null, 0 or a null node, depending on the method. getNode is the entry point for nodes:
 * IContainer hosts are read through their own interface, and other hosts go to getNodeFromActivity
 * or getNodeFromFragment. The adapter holds no state between calls.
 */
package com.weldaro.rider.panorama;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.android.hxcontainer.util.ParameterUtils;
import com.milavan.component.insight.base.INodeProcessor;
import com.milavan.component.insight.base.InsightNode;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.sdk.cnwindvan.container.WindvaneActivity;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.panoramaservice.Panorama;
import com.milavan.wireless.panoramaservice.PanoramaAdapter;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexTransparentPageActivity;
import com.weldaro.rider.activity.Weex2TransActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity;
import com.weldaro.rider.activity.fragment.BaseBgxWeexFragment;
import com.weldaro.rider.activity.fragment.BaseWeex2Fragment;
import com.weldaro.rider.activity.fragment.WeexContainerFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DwdPanoramaAdapter implements INodeProcessor, PanoramaAdapter {

    @Override
    public String getPageName(Activity activity) {
        // Any exception thrown while reading the intent is swallowed, and "" is returned instead
        // of the error propagating.
        try {
            if (activity != null) {
                Intent intent = activity.getIntent();

                // 2.0 独立页面
                if (activity instanceof WeexNavBarActivity || activity instanceof HxWeexV2ContainerActivity || activity instanceof WeexTransparentPageActivity) {
                    // Hosts are tested in order, so an activity matching several classes is named
                    // by the first branch it matches.
                    return intent.getStringExtra("pageName");
                }
                // H5 页面
                else if (activity instanceof WebviewActivity) {
                    return intent.getStringExtra("WEBVIEW_URL");
                }
                // taobao 容器
                else if (activity instanceof WindvaneActivity) {
                    return intent.getStringExtra("title");
                }else if(activity instanceof HxWVContainerActivity){
                    // For this container the name is the "pageName" query parameter of the
                    // "pageUrl" extra. It is null when the extra or the parameter is missing.
                    return getPageName(intent.getStringExtra("pageUrl"));
                }else if(activity instanceof CNBaseHybridActivity){
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String url =  uri.getQueryParameter("url");
                        if(!TextUtils.isEmpty(url)){
                            // Takes the text between the last "/" and the last ".js". Example:
                            // "a/b/page.js" gives "page". Without ".js" after the last "/", the
                            // name runs to the end of the url.
                            int start = url.lastIndexOf("/")+1;
                            int end = url.lastIndexOf(".js");
                            return url.substring(start, end >= start ? end : url.length());
                        }
                    }
                }else if (activity instanceof Weex2TransActivity){
                    return intent.getStringExtra("key");
                }
            }
        } catch (Exception e) {
            //不打印此异常
        }
        // Returned for a null activity, an unmatched class, a hybrid page without a "url"
        // parameter, or after an exception.
        return "";
    }

    @Override
    public String getFragmentName(Fragment fragment) {
        try {
            //weex 2.0
            if (fragment instanceof WeexContainerFragment) {
                // Tested before the other fragment types, so a match here always yields the bundle
                // URL.
                return ((WeexContainerFragment) fragment).getBundleUrl();
            }
            // BaseBgxWeexFragment reads the "key" argument, while BaseWeex2Fragment reads
            // "pageName". Either yields null when the fragment has no arguments.
            if(fragment instanceof BaseBgxWeexFragment){
                Bundle bundle = fragment.getArguments();
                if(null != bundle){
                    return bundle.getString("key");
                }
            } else if(fragment instanceof BaseWeex2Fragment){
                Bundle bundle = fragment.getArguments();
                if(null != bundle){
                    return bundle.getString("pageName");
                }
            }
        } catch (Exception e) {
            //不打印此异常
        }
        // Unlike the activity version, the fallback here is null, not "".
        return null;
    }

    @Override
    public String getMainPageName() {
        // Defaults to the launcher's class name and is replaced by the name in its Panorama
        // annotation when that annotation is present.
        String mainPageName = LauncherActivity_.class.getName();
        if(LauncherActivity_.class.isAnnotationPresent(Panorama.class)){
            mainPageName = LauncherActivity_.class.getAnnotation(Panorama.class).name();
        }
        return mainPageName;
    }

    @Override
    public int getType(Activity activity) {
        if (activity != null) {
            // Type codes: 1 for weex hosts (which include CNBaseHybridActivity), 2 for HxWeexV2, 3
            // for H5, and 0 for null or any other activity.
            if (activity instanceof WeexNavBarActivity
                    || activity instanceof WeexTransparentPageActivity
                    || activity instanceof CNBaseHybridActivity) {
                // weex
                return 1;
            }else if(activity instanceof HxWeexV2ContainerActivity){
                // HxWeexV2
                return 2;
            }else if (activity instanceof WebviewActivity
                    || activity instanceof WindvaneActivity
                    || activity instanceof HxWVContainerActivity) {
                // H5
                return 3;
            }
        }
        return 0;
    }


    @Override
    public int getType(Fragment fragment) {
        if (fragment != null) {
            // Fragments only map to 1 or 2, never to the H5 code 3.
            if (fragment instanceof WeexContainerFragment ||
                    fragment instanceof BaseBgxWeexFragment) {
                // weex
                return 1;
            }
            if(fragment instanceof BaseWeex2Fragment){
                // HxWeexV2
                return 2;
            }
        }
        return 0;
    }

    /**
     * Looks up the "pageName" query parameter of a URL. It returns null for an empty URL or when
     * the parameter is absent.
     */
    private String getPageName(String url){
        if(!TextUtils.isEmpty(url)){
            Map<String, String> paramMap = getUrlParamNameAndValue(url);
            if(null != paramMap && paramMap.containsKey("pageName")){
                return paramMap.get("pageName");
            }
        }
        return null;
    }

    /**
     * Reads the same "pageName" parameter as getPageName(String), so both return the same value
     * for the same URL.
     */
    private String getPageKey(String url){
        if(!TextUtils.isEmpty(url)){
            Map<String, String> paramMap = getUrlParamNameAndValue(url);
            if(null != paramMap && paramMap.containsKey("pageName")){
                return paramMap.get("pageName");
            }
        }
        return null;
    }

    private Map<String, String> getUrlParamNameAndValue(String path){
        // A parameter starts after "?" or one or more "&"; its name is the shortest run up to "="
        // and its value runs to the next "&". Example: "p?a=1&&b=&c" gives a="1" and b="", while
        // "c" has no "=" and is skipped.
        Pattern pattern = Pattern.compile("(\\?|&+)([^&]+?)=([^&]*)");
        Matcher matcher = pattern.matcher(path);
        Map<String, String> param = new LinkedHashMap<>();
        while (matcher.find()) {
            // A repeated name keeps its first position in the LinkedHashMap but takes the later
            // value.
            param.put(matcher.group(2), matcher.group(3));
        }
        // The map is never null, though it may be empty.
        return param;
    }

    public InsightNode getNodeFromActivity(Activity activity){
        Map<String, Object> bean = new HashMap<>();
        String url = null;
        String title = null;
        String key = null;
        // 出错或无页面时类型为 -1
        int sourceType = -1;
        if (activity == null) {
            // A null activity yields a node with null key and title, type -1 and an empty bean. An
            // unmatched activity type returns null instead.
            return new InsightNode(key, title, sourceType, bean);
        }
        try{

            Intent intent = activity.getIntent();

            // 2.0 独立页面
            if (activity instanceof WeexNavBarActivity || activity instanceof WeexTransparentPageActivity) {
                key = intent.getStringExtra("pageName");
                url = intent.getStringExtra("orign_url");
                String bundleUrl = intent.getStringExtra("bundle_url");
                // Every query parameter of the bundle URL is copied into the bean.
                if (bundleUrl != null) {
                    Uri uri = Uri.parse(bundleUrl);
                    Set<String> paramNames = uri.getQueryParameterNames();
                    if (paramNames != null) {
                        for (String paramName : paramNames) {
                            bean.put(paramName, uri.getQueryParameter(paramName));
                        }
                    }
                }
                if (TextUtils.isEmpty(key)) {
                    // When no "pageName" extra is set, the key is parsed from the "orign_url"
                    // extra.
                    key = ParameterUtils.parseKeyFromUrl(url);
                }
                // Node source codes: 100 for weex and hybrid pages, 300 for H5 containers, 1000
                // for Weex2TransActivity.
                sourceType = 100;
            }
            // H5 页面
            else if (activity instanceof WebviewActivity) {
                title = intent.getStringExtra("WEBVIEW_TITLENAME_URL");
                url = intent.getStringExtra("WEBVIEW_URL");
                key = ParameterUtils.parseKeyFromUrl(url);
                sourceType = 300;
            }
            // taobao 容器
            else if (activity instanceof WindvaneActivity) {
                title = intent.getStringExtra("title");
                url = intent.getStringExtra("url");
                key = ParameterUtils.parseKeyFromUrl(url);
                sourceType = 300;
            }else if(activity instanceof CNBaseHybridActivity){
                Uri uri = intent.getData();
                if (uri != null) {
                    url = uri.getQueryParameter("url");
                    Set<String> paramNames = uri.getQueryParameterNames();
                    if (paramNames != null) {
                        for (String paramName : paramNames) {
                            bean.put(paramName, uri.getQueryParameter(paramName));
                        }
                    }
                }
                String originalKey = intent.getStringExtra("originalKey");
                if(!TextUtils.isEmpty(originalKey)){
                    // Every "/bgx/" occurrence is removed, so "/bgx/home" becomes "home".
                    key = originalKey.replaceAll("/bgx/","");
                }
                sourceType = 100;
            }else if (activity instanceof Weex2TransActivity){
                key = intent.getStringExtra("key");
                // The URL is looked up from the router by the key, not read from the intent.
                url = RouterHelper.getInstance().getUrlByKey(key);
                sourceType = 1000;
            }else{
                // Unmatched activity types get no node at all.
                return null;
            }

        }catch (Exception e){
            // After an exception the node is still built from whatever fields were set before it,
            // so sourceType may remain -1.
            Log.e("appinsight:", Log.getStackTraceString(e));
        }
        if (!TextUtils.isEmpty(url)) {
            // Overwrites any "url" query parameter copied into the bean above.
            bean.put("url", url);
        }

        return new InsightNode(key, title, sourceType, bean);
    }

    public InsightNode getNodeFromFragment(Fragment fragment){
        InsightNode node = null;
        try {
            //weex 2.0
            if (fragment instanceof WeexContainerFragment) {
                String url = ((WeexContainerFragment) fragment).getBundleUrl();
                // The bundle URL serves as both key and name, with type 1000 and no bean. All
                // other fragment types give null.
                node = new InsightNode(url, url, 1000, null);
            }
        } catch (Exception e) {
            //不打印此异常
        }
        return node;
    }

    @Override
    public InsightNode getNode(Object containerObject) {
        // Tested first, so an Activity that implements IContainer is handled here rather than by
        // getNodeFromActivity.
        if(containerObject instanceof IContainer){
            IContainer container = (IContainer) containerObject;
            Map<String, Object> bean = new HashMap<>();
            String pageKey = container.getPageName();
            // Key and name both come from the container's getPageName.
            String pageName = container.getPageName();
            String url = container.getPageUrl();
            bean.put("url", url);
            String moduleType = container.getContainerName();
            bean.put("moduleType", moduleType);
            // Activity containers map "HxWindvane" to 300, "HxWeexV2" to 200 and "native" to 0,
            // and any other module to -1. Non-activity containers always get 1000.
            int sourceType = -1;
            if(containerObject instanceof Activity){
                if("HxWindvane".equals(moduleType)){
                    sourceType = 300;
                }else if("HxWeexV2".equals(moduleType)){
                    sourceType = 200;
                }else if("native".equals(moduleType)){
                    sourceType = 0;
                }
            }else{
                sourceType = 1000;
            }
            // Only URLs starting with "http" have their query parsed. A query parameter named
            // "url" or "moduleType" replaces the entry put above.
            if(url != null && url.startsWith("http")){
                try {
                    Uri uri = Uri.parse(url);
                    Set<String> paramNames = uri.getQueryParameterNames();
                    if (paramNames != null) {
                        for (String paramName : paramNames) {
                            if("rawData".equals(paramName)){
                                // Only the waybill number is kept from the rawData JSON. Example:
                                // rawData={"waybillNo":"X1","a":1} adds waybillNo "X1" to the
                                // bean.
                                JSONObject rawData = JSON.parseObject(uri.getQueryParameter(paramName));
                                if(rawData != null && rawData.containsKey("waybillNo")){
                                    bean.put("waybillNo", rawData.get("waybillNo"));
                                }
                            }else{
                                bean.put(paramName, uri.getQueryParameter(paramName));
                            }
                        }
                    }
                }catch (Exception e){
                }
            }
            return new InsightNode(pageKey, pageName, sourceType, bean);
        }else if(containerObject instanceof Activity){
            return getNodeFromActivity((Activity) containerObject);
        }else if(containerObject instanceof Fragment){
            return getNodeFromFragment((Fragment) containerObject);
        }
        // Objects that are none of the three host kinds give null.
        return null;
    }
}
