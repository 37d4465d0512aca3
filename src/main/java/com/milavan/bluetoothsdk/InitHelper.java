/*
 * Sets up the shared HTTP engine for an app key. It picks the production or pre-production base
 * URL from Env.isOnline and makes POST the default method. Request parameters are signed through a
 * BlackBoxSignature created for the same key.
 */
package com.milavan.bluetoothsdk;

import android.content.Context;

import com.milavan.bluetoothsdk.net.NetConfig;
import com.milavan.bluetoothsdk.security.BlackBoxSignature;
import com.milavan.bluetoothsdk.security.Signature;
import com.milavan.sdk.top.HttpEngine;
import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpMethods;

import java.util.TreeMap;

public class InitHelper {

    private Signature signature;
    private HttpEngine mHttpEngine;

    public void doInit(Context context, String appKey) {
        String topOnlineUrl = Env.isOnline(context) ? NetConfig.HTTPS_ONLINE : NetConfig.HTTPS_PRE_ONLINE;
        mHttpEngine = new HttpEngine(context, appKey);
        mHttpEngine.httpConfig().setDefaultHttpMethod(HttpMethods.Post).setDebugged(false).setBaseUrl(topOnlineUrl);
        // The sign callback reads the signature field only when a request is signed, so it depends
        // on initSignature having run at the end of doInit.
        mHttpEngine.setTopSign(new ITopSign() {
            @Override
            public String sign(TreeMap<String, String> sortMap) {
                return getSignByParams(sortMap);
            }
        });
        initSignature(context, appKey);
    }

    /**
     * Null until doInit has been called.
     */
    public HttpEngine getHttpEngine() {
        return mHttpEngine;
    }

    private void initSignature(Context context, String appKey) {
        signature = new BlackBoxSignature(context, appKey);
    }

    private String getSignByParams(TreeMap<String, String> sortMap) {
        return signature.sign(sortMap);
    }

}
