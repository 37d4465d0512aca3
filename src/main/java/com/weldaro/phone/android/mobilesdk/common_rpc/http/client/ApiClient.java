/*
 * Hands out Retrofit service proxies, caching one Retrofit per base address and client kind, all
 * decoding with FastJson. The common, application-URL and H5 Retrofits share AndroidOkHttpClient's
 * single client. The user-agent and express Retrofits each wrap a client built with the provider
 * passed when they are first created. init picks the base addresses by environment, but a Retrofit
 * already cached keeps the address it was built with. The clear methods drop selected cached
 * instances so that the next create call builds them again.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.client;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.util.Log;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.converter.FastJsonConverterFactory;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Retrofit;

public class ApiClient {

    public static final int RIDER = 0;
    public static final int SHOP = 1;
    public static final int RIDER_JOIN = 2;
    public static final int SHOP_JOIN = 3;

    /**
     * Retained only in source, so the annotation leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InvokeAppName{}

    private static final String TAG = "ApiClient";

    private static Retrofit retrofit;
    private static Retrofit commonRetrofit;

    private static Retrofit expressRetrofit;

    private static Retrofit h5Retrofit;

    private static Retrofit userAgentRetrofit;

    /**
     * Start at the online addresses; init may replace them.
     */
    private static String ip = BaseUrl.IP;
    private static String h5IP = BaseUrl.H5IP;
    private static String expressIP = BaseUrl.EXPRESS_IP;

    public static <T> T createCommonApi(Class<T> clz) {
        // Built on first call with the ip value held at that moment; no clear method ever drops
        // it.
        if (commonRetrofit == null) {
            synchronized (ApiClient.class) {
                if (commonRetrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(ip);
                    builder.client(AndroidOkHttpClient.getDNSInstance());
                    builder.addConverterFactory(FastJsonConverterFactory.create());
                    commonRetrofit = builder.build();
                }
            }
        }
        return commonRetrofit.create(clz);
    }

    public static <T> T createApi(Class<T> clz) {
        // Reads the field once into a local, so the value checked is the one used even if
        // clearAdapter nulls the field meanwhile.
        Retrofit current = retrofit;
        if (current == null) {
            synchronized (ApiClient.class) {
                current = retrofit;
                if (current == null) {
                    // The base URL comes from the application, not from init. When it is empty,
                    // nothing is cached and null is returned, so callers must handle null, and a
                    // later call tries again.
                    String url = DwdApplication.getInstance().getUrl();
                    if(!TextUtils.isEmpty(url)){
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.baseUrl(url);
                        builder.client(AndroidOkHttpClient.getDNSInstance());
                        builder.addConverterFactory(FastJsonConverterFactory.create());
                        current = builder.build();
                        retrofit = current;
                    }else{
                        return null;
                    }
                }
            }
        }
        return current.create(clz);
    }

    public static <T> T createH5Api(Class<T> clz) {
        // Uses the shared client, so H5 calls are signed but get no User-Agent header.
        if (h5Retrofit == null) {
            synchronized (ApiClient.class) {
                if (h5Retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(h5IP);
                    builder.client(AndroidOkHttpClient.getDNSInstance());
                    builder.addConverterFactory(FastJsonConverterFactory.create());
                    h5Retrofit = builder.build();
                }
            }
        }
        return h5Retrofit.create(clz);
    }


    public static <T> T createUserAgentApi(Class<T> clz,AndroidOkHttpClient.UserAgentProvider userAgentProvider) {
        // The provider matters only on the call that builds the Retrofit. Later calls reuse that
        // client and ignore their provider until clearUserAgentAdapter or clearSession drops it.
        Retrofit current = userAgentRetrofit;
        if (current == null) {
            synchronized (ApiClient.class) {
                current = userAgentRetrofit;
                if (current == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(h5IP);
                    builder.client(AndroidOkHttpClient.getUserAgentClient(userAgentProvider));
                    builder.addConverterFactory(FastJsonConverterFactory.create());
                    current = builder.build();
                    userAgentRetrofit = current;
                }
            }
        }
        Log.d(TAG, "createH5Api: h5Retrofit-->" + h5Retrofit);
        return current.create(clz);
    }

    public static <T> T createExpressAgentApi(Class<T> clz,AndroidOkHttpClient.UserAgentProvider userAgentProvider) {
        // Same caching as createUserAgentApi, but against expressIP and with its own client.
        Retrofit current = expressRetrofit;
        if (current == null) {
            synchronized (ApiClient.class) {
                current = expressRetrofit;
                if (current == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(expressIP);
                    builder.client(AndroidOkHttpClient.getUserAgentClient(userAgentProvider));
                    builder.addConverterFactory(FastJsonConverterFactory.create());
                    current = builder.build();
                    expressRetrofit = current;
                }
            }
        }
        return current.create(clz);
    }


    public static void clearAdapter() {
        // Drops only the application-URL Retrofit; the next createApi reads getUrl again.
        retrofit = null;
    }

    /**
     * Drops every built client (their user agents carry the rider), so the next requests start
     * afresh for whoever signs in next.
     */
    public static void clearSession() {
        // commonRetrofit and h5Retrofit are kept, together with the shared client they use.
        retrofit = null;
        userAgentRetrofit = null;
        expressRetrofit = null;
    }

    /** Removes the cookies that web requests carry. */
    public static void clearCookies() {
        // Passing null means no callback runs when removal finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static void clearUserAgentAdapter() {userAgentRetrofit = null;}
    public static void clearExpressAgentAdapter() {
        expressRetrofit = null;
    }

    public static String getH5IP() {
        return h5IP;
    }

    public static String getExpressIP(){
        return expressIP;
    }

    /**
     * An environment other than these three leaves the current addresses untouched. PREPARE and
     * DAILY use the same NEW_IP hosts that the BASE_URL rewrite in AndroidOkHttpClient targets.
     */
    public static void init() {
        MilavanConfig milavanConfig = MilavanConfig.getInstance();
        if(milavanConfig.getEnv() == MilavanEnv.ONLINE){
            ip = BaseUrl.IP;
            h5IP = BaseUrl.H5IP;
            expressIP = BaseUrl.EXPRESS_IP;
        }else if(milavanConfig.getEnv() == MilavanEnv.PREPARE){
            ip = BaseUrl.PRE_NEW_IP;
            h5IP = BaseUrl.PRE_H5IP;
            expressIP = BaseUrl.PRE_EXPRESS_IP;
        }else if(milavanConfig.getEnv() == MilavanEnv.DAILY){
            ip = BaseUrl.DAILY_NEW_IP;
            h5IP = BaseUrl.DAILY_H5IP;
            expressIP = BaseUrl.DAILY_EXPRESS_IP;
        }
    }
}
