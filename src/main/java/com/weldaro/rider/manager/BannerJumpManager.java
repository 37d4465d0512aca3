package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.weex.FlashWeexManager;

public class BannerJumpManager {

    public static String ASSETS_PATH = "/android_asset/";
    public static String PARAM_BROWSER = "_target=browser";
    public static String PARAM_ANIMATE = "_animate=rightin";
    public static final String PROTOCAL_WEEX = "weex://";
    private static final String HEAD_HTTP = "http://";
    private static final String HEAD_HTTPS = "https://";
    public static final String HEAD_FILE = "file://";
    public static final String HEAD_NATIVE = "native://";


    public static void jump(Context ctx,String url){
        if(TextUtils.isEmpty(url)){
            return;
        }else if(url.startsWith(HEAD_NATIVE)){
            // native links are not handled here
        }else if(url.startsWith(HEAD_FILE)){
            String html = new StringBuffer().append(HEAD_FILE).append(ASSETS_PATH).append(url.substring(7)).toString();
            jumpWebview(ctx,html);
        }else if(url.startsWith(HEAD_HTTP) || url.startsWith(HEAD_HTTPS)){
            // The _target=browser marker anywhere in the URL, including the query, hands the link
            // to the system's ACTION_VIEW handler instead of the web view.
            if(url.contains(PARAM_BROWSER)){
                Intent action = new Intent();
                action.setAction(Intent.ACTION_VIEW);
                action.setData(Uri.parse(url));
                ctx.startActivity(action);
            }else{
                // When the URL contains _animate=rightin, ctx must be an Activity, because it is
                // cast to apply the slide-in transition after the web view starts.
                if(url.contains(PARAM_ANIMATE)){
                    jumpWebview(ctx,url);
                    ((Activity)ctx).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }else{
                    jumpWebview(ctx,url);
                }
            }
        }else if(url.startsWith(PROTOCAL_WEEX)){
            String[] arr = url.split("://");
            if(arr != null && arr.length == 2){
                FlashWeexManager.getInstance().startActivityFromWeex(ctx,arr[1]);
            }
        }
    }

    private static void jumpWebview(Context ctx,String url){
        Intent intent = new Intent(ctx, WebviewActivity_.class);
        // The web view activity reads the URL under this key.
        intent.putExtra("WEBVIEW_URL", url);
        ctx.startActivity(intent);
    }
}
