/*
 * Creates OkHttp clients that share one dispatcher and one connection pool and start from a
 * replaceable base builder. Each gets 15-second timeouts, a SecurityException guard, the
 * sharding-header interceptor, and optional gzip and TLS settings. Each builder comes from a fresh
 * copy of the base, so changes to it never reach the base or other clients. It also builds and
 * caches a URL-encoded User-Agent string from device and app details.
 */
package me.ele.okhttp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.ele.common.BaseValueProvider;
import me.ele.deadpool.O00000o0_2;
import me.ele.foundation.Application;
import me.ele.foundation.Device;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFactory {

    private static final int DEFAULT_TIME_OUT = 15;

    private static OkHttpClient.Builder baseBuilder = new OkHttpClient().newBuilder();

    private static String agent = null;

    public static final ResponseBody EMPTY_BODY = ResponseBody.create(null, new byte[0]);

    private static final Dispatcher dispatcher;
    private static final ConnectionPool pool;

    static {
        // Every client from this factory reuses this dispatcher and pool, so the limit of 7
        // concurrent requests per host applies to all of them together.
        dispatcher = new Dispatcher();
        dispatcher.setMaxRequestsPerHost(7);

        pool = new ConnectionPool();
    }

    /**
     * Only builders created after the call are affected; clients already built keep their
     * settings.
     */
    public static void setBaseBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            throw new NullPointerException(O00000o0_2.O00000Oo(""));
        }
        baseBuilder = builder;
    }

    public static OkHttpClient newClient() {
        return newClient(false, false);
    }

    public static OkHttpClient newHttpsClient() {
        return newClient(true, false);
    }

    public static OkHttpClient newClient(boolean useHttps, boolean gziped) {
        return newClientBuilder(useHttps, gziped).build();
    }

    /**
     * Interceptors run in the order added: any from the base builder, then the SecurityException
     * guard, then the sharding header, then gzip when requested. The guard therefore also catches
     * a SecurityException thrown further down the chain.
     */
    public static OkHttpClient.Builder newClientBuilder(boolean useHttps, boolean gziped) {
        OkHttpClient.Builder builder = builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .connectionPool(pool)
                // 请求抛出 SecurityException 时返回 400 空响应
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response;
                        try {
                            response = chain.proceed(chain.request());
                        } catch (SecurityException e) {
                            response = new Response.Builder()
                                    .request(chain.request())
                                    .protocol(Protocol.HTTP_1_1)
                                    .code(400)
                                    .message(O00000o0_2.O00000Oo(""))
                                    .body(EMPTY_BODY)
                                    .build();
                        }
                        return response;
                    }
                })
                .addInterceptor(MultiDataCenterInterceptor.INSTANCE)
        ;

        // Debuggable builds always get the platform-default trust setup, even when useHttps is
        // false. Release builds use the provided socket factory only when useHttps is true.
        if (appDebuggable()) {
            setUnsafeSSL(builder);
        } else if (useHttps) {
            builder.sslSocketFactory(BaseValueProvider.sslSocketFactory());

        }
        if (gziped) {
            builder.addInterceptor(new GzipRequestInterceptor());
        }

        return builder;
    }

    /**
     * Uses the first X509 trust manager from the default factory. If none exists or any step
     * throws, the builder keeps its current socket factory.
     */
    private static void setUnsafeSSL(OkHttpClient.Builder builder) {
        try {
            // Use the platform's default trust manager to validate certificate chains
            SSLContext sslContext = SSLContext.getInstance(O00000o0_2.O00000Oo(""));
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                return;
            }

            sslContext.init(null, new TrustManager[]{trustManager}, null);

            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager); // for https
        } catch (Exception ex) {
        }
    }

    private static boolean appDebuggable() {
        Context context = me.ele.foundation.Application.getApplicationContext();
        // Returns false when no application context is available yet, so the non-debug branch is
        // taken.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static OkHttpClient.Builder builder() {
        return baseBuilder.build().newBuilder();
    }

    /**
     * The string is built on the first call and then returned unchanged, so later changes to
     * version or device values are not reflected.
     */
    public static synchronized String getUserAgent() {
        if (agent == null) {
            agent = String.format(O00000o0_2.O00000Oo(""),
                    encodeHeader(Build.MODEL),
                    encodeHeader(Build.PRODUCT),
                    encodeHeader(Build.VERSION.RELEASE),
                    encodeHeader(Build.DISPLAY),
                    me.ele.foundation.Application.getPackageName(),
                    encodeHeader(me.ele.foundation.Application.getVersionName()),
                    me.ele.foundation.Device.getAppUUID(),
                    encodeHeader(System.getProperty(O00000o0_2.O00000Oo(""))),
                    Build.VERSION.SDK_INT).replaceAll(O00000o0_2.O00000Oo(""), "");
        }
        return agent;
    }

    /**
     * removeSpace runs before URL-encoding, and an unsupported charset yields an empty string.
     */
    private static String encodeHeader(String str) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(removeSpace(str), O00000o0_2.O00000Oo(""));
        } catch (UnsupportedEncodingException ignore) {
        }
        return encoded;
    }

    private static String removeSpace(String s) {
        return s.replaceAll(O00000o0_2.O00000Oo(""), O00000o0_2.O00000Oo(""));
    }

}
