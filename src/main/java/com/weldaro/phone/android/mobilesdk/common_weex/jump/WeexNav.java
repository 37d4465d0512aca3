/*
 * Builds the Intents and URLs used to open Weex pages. navigat chooses the target activity from a
 * numeric flag. The makeUrl overloads append query parameters to a page URL. putIntentExtra copies
 * a URL's query parameters into intent extras, so a URL built by makeUrl can become extras for the
 * opened activity.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexHemaActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexPageActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexSingleTaskActivity;

import java.util.Map;
import java.util.Set;

/**
 * @Description :Weex跳转入口
 */

public class WeexNav {

    private static final String TAG = "WeexNav";

    /**
     * 根据flag生成跳转对应Weex页面的Intent
     *@return Intent
     */
    public static Intent navigat(Context context, int flag){
        Intent intent = new Intent();
        // Flags 1 and 3 return an Intent with no target component. Flag 2 and any unlisted value
        // open WeexNavBarActivity. Flag 4 also adds FLAG_ACTIVITY_NEW_TASK, which lets it be
        // started from a non-activity context.
        switch (flag){
            case 1:
            case 3:
                break;
            case 2:
                intent.setClass(context, WeexNavBarActivity.class);
                break;
            case 4:
                intent.setClass(context, WeexHemaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 5:
                intent.setClass(context, WeexSingleTaskActivity.class);
                break;
            case 6:
                intent.setClass(context, WeexPageActivity.class);
                break;
            case 7:
                //能力开放跳转
                intent.setClassName(context, "com.weldaro.rider.weex.activity.WeexCapacityActivity");
                break;
            default:
                intent.setClass(context, WeexNavBarActivity.class);
                break;
        }
        return intent;
    }

    /**
     * 拼接路由跳转的URL
     * @param params
     * @param url
     * @return String
     */
    public static String makeUrl(Map<String,Object> params, String url){
        if(TextUtils.isEmpty(url)){
            url = "";
        }
        // For example, params {id=5} with url "page.js" give "page.js?id=5&random=" followed by
        // the current millis, which makes each URL distinct. Pairs follow the map's key iteration
        // order, and values are written in their string form. A null or empty map returns the url
        // without any query.
        if(params != null && params.size() > 0){
            StringBuffer buffer = new StringBuffer();
            buffer.append("?");
            Set<java.lang.String> keys = params.keySet();
            for(String key : keys){
                buffer.append(key).append("=").append(params.get(key)).append("&");
            }
            buffer.append("random=").append(System.currentTimeMillis());
            return url + buffer.toString();
        }
        return url;
    }

    public static String makeUrl(String data,String url){
        if(TextUtils.isEmpty(url)){
            url = "";
        }
        // Unlike the map overload, this one goes through Uri.Builder, so data is percent-encoded
        // and an existing query on url is kept. An empty url yields just "?data=…".
        Uri uri = Uri.parse(url);
        return uri.buildUpon().appendQueryParameter("data",data).build().toString();
    }

    /**
     * 拼接路由跳转的URL
     * @param bundle
     * @param url
     * @return String
     */
    public static String makeUrl(Bundle bundle, String url){
        if(TextUtils.isEmpty(url)){
            url = "";
        }
        // Same output format as the map overload. bundle.get returns the stored object, so an int
        // extra of 3 is written as "3".
        if(bundle != null && bundle.size() > 0){
            StringBuffer buffer = new StringBuffer();
            buffer.append("?");
            Set<String> keys = bundle.keySet();
            for(String key : keys){
                buffer.append(key).append("=").append(bundle.get(key)).append("&");
            }
            buffer.append("random=").append(System.currentTimeMillis());
            return url + buffer.toString();
        }
        return url;
    }

    /**
     * 拼接Intent bundle
     * @param url
     * @param intent
     * @return intent
     */
    public static Intent putIntentExtra(String url, Intent intent){
        // A null or empty url, or a null intent, returns the intent untouched.
        if(TextUtils.isEmpty(url) || intent == null) return intent;
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        if(names != null && names.size() > 0){
            for(String name : names){
                // Each extra is stored as a decoded String, even a numeric one, and for a repeated
                // name only the first value is kept. The "random" parameter added by makeUrl also
                // becomes an extra.
                intent.putExtra(name,uri.getQueryParameter(name));
            }
        }
        return intent;
    }

    /**
     * Marks the intent with the tag of the page that opens it; an empty tag leaves it unmarked.
     */
    public static Intent attachTag(String tag, Intent intent) {
        if (!TextUtils.isEmpty(tag) && intent != null) {
            intent.putExtra("currentTag", tag);
        }
        return intent;
    }
}
