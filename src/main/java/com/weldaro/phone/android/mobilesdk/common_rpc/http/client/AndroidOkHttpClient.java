/*
 * Builds the OkHttp clients for the SDK's HTTP calls. getDNSInstance gives one shared client, and
 * each getUserAgentClient call builds a new client that also sets User-Agent. Both add the same
 * interceptors in the same order: a host rewrite for requests carrying a BASE_URL header, signing
 * unless REQUEST_TYPE is NORMAL, a network monitor and a log interceptor. Both use 12-second
 * timeouts and TLS checked against the system trust store. Signing reads the stored token and the
 * application's session id on every request, so it follows whoever is signed in.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.client;

import android.text.TextUtils;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.divine.sdk.tool.HttpLogInterceptor;
import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.DwdHostnameVerifier;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.RequestType;
import com.weldaro.phone.android.mobilesdk.common_rpc.monitor.OkHttp3NetworkMonitorInterceptor;
import com.weldaro.phone.android.mobilesdk.common_util.EncryptUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class AndroidOkHttpClient {

    /**
     * Shared client built once by getDNSInstance; setting factory later does not reach it.
     */
    private static OkHttpClient dnsSingleton;

    /**
     * Event listener factory applied only to clients built after it is set; null leaves OkHttp's
     * default.
     */
    public static EventListener.Factory factory;

    /**
     * 设置监控
     * @param factory
     */
    public static void setFactory(EventListener.Factory factory) {
        AndroidOkHttpClient.factory = factory;
    }

    private static void addUrlInterceptor(OkHttpClient.Builder builder){
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request=chain.request();
                // Only whether a BASE_URL header is present matters. Its value is never read, and
                // the header stays on the rewritten request.
                List<String> baseUrls = request.headers("BASE_URL");
                if(baseUrls!=null&&baseUrls.size()>0){
                    Request.Builder  newBuilder=request.newBuilder();
                    HttpUrl oldHttpUrl = request.url();
                    // The target host depends on the environment: PREPARE and DAILY have their own
                    // addresses, and any other environment uses NEW_IP.
                    String newUrl = BaseUrl.NEW_IP;
                    MilavanConfig milavanConfig = MilavanConfig.getInstance();
                    if(milavanConfig.getEnv() == MilavanEnv.PREPARE){
                        newUrl = BaseUrl.PRE_NEW_IP;
                    }else if(milavanConfig.getEnv() == MilavanEnv.DAILY){
                        newUrl = BaseUrl.DAILY_NEW_IP;
                    }
                    HttpUrl newHttpUrl=HttpUrl.get(newUrl);
                    HttpUrl newCommonUrl=oldHttpUrl.newBuilder().scheme((newHttpUrl).scheme()).host(newHttpUrl.host()).port(newHttpUrl.port()).build();
                    Request newRequest= newBuilder.url(newCommonUrl).build();
                    /*修改后的url*/
                    return chain.proceed(newRequest);
                }
                return chain.proceed(request);
            }
        });
    }

    private static void addMonitorInterceptor(OkHttpClient.Builder builder){
        builder.addInterceptor(new HttpLogInterceptor());
    }

    /**
     * 系统默认的证书校验
     */
    private static X509TrustManager getSystemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        // Takes the first X509TrustManager the default factory offers, and treats having none as
        // an error.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    public static OkHttpClient getDNSInstance() {
        if (dnsSingleton == null) {
            synchronized (AndroidOkHttpClient.class) {
                OkHttpClient.Builder builder=new OkHttpClient.Builder();
                addUrlInterceptor(builder);
                // Interceptors run in the order they are added, so this signing step sees the URL
                // after the host rewrite and a GET sign covers the rewritten URL.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request initRequest=chain.request();
                        //是否正常请求
                        if(!TextUtils.equals(initRequest.header(RequestType.REQUEST_TYPE),RequestType.NORMAL)){
                            initRequest=encrypt(initRequest);
                        }
                        return chain.proceed(initRequest);
                    }
                });
                if(factory!=null){
                    builder.eventListenerFactory(factory);
                }
                builder.connectTimeout(12, TimeUnit.SECONDS);
                builder.readTimeout(12, TimeUnit.SECONDS);
                builder.writeTimeout(12, TimeUnit.SECONDS);
                // The monitor and log interceptors come after signing, so they see the signed
                // request.
                builder.addInterceptor(new OkHttp3NetworkMonitorInterceptor());
                addMonitorInterceptor(builder);

                // If any step here throws, the builder keeps OkHttp's own socket factory and
                // hostname verifier.
                try {
                    final X509TrustManager trustManager = getSystemTrustManager();
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                    builder.hostnameVerifier(new DwdHostnameVerifier());
                    builder.sslSocketFactory(sslSocketFactory,trustManager);
                } catch (Exception e) {

                }
                dnsSingleton =builder.build();
            }
        }
        return dnsSingleton;
    }


    /**
     * Supplies the User-Agent value; it is asked again on every request, so the value can change
     * between calls.
     */
    public interface UserAgentProvider {
        String userAgent();
    }


    /**
     * Each call builds a new client with its own connection pool; ApiClient caches the Retrofit
     * built around it.
     */
    public static OkHttpClient getUserAgentClient(UserAgentProvider userAgentProvider) {

        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        //添加url拦截器 修改Url
        addUrlInterceptor(builder);
        //添加拦截器 对请求签名并设置User-Agent
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request initRequest=chain.request();
                //是否正常请求
                if(!TextUtils.equals(initRequest.header(RequestType.REQUEST_TYPE),RequestType.NORMAL)){
                    initRequest=encrypt(initRequest);
                }
                // User-Agent is set after signing, so it is not covered by the sign. A null
                // provider, an empty value or an exception from the provider leaves the header as
                // it was.
                Request.Builder newBuilder = initRequest.newBuilder();
                try {
                    if (userAgentProvider != null) {
                        String ua = userAgentProvider.userAgent();
                        if (!TextUtils.isEmpty(ua)) {
                            newBuilder.header("User-Agent", ua);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return chain.proceed(newBuilder.build());
            }
        });
        if(factory!=null){
            builder.eventListenerFactory(factory);
        }
        builder.connectTimeout(12, TimeUnit.SECONDS);
        builder.readTimeout(12, TimeUnit.SECONDS);
        builder.writeTimeout(12, TimeUnit.SECONDS);
        builder.addInterceptor(new OkHttp3NetworkMonitorInterceptor());
        addMonitorInterceptor(builder);


        try {
            final X509TrustManager trustManager = getSystemTrustManager();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.hostnameVerifier(new DwdHostnameVerifier());
            builder.sslSocketFactory(sslSocketFactory,trustManager);
        } catch (Exception e) {
        }
        return builder.build();
    }

    /**
     * Signs a request from its parameters. For GET, token, sessionId and os are appended to the
     * query, and the whole query is replaced by what EncryptUtils.sign returns. For other methods,
     * only form bodies are changed: they get the three fields plus a sign field computed with
     * EncryptUtils.getSign.
     */
    private static Request encrypt(Request request) throws IOException {
        String method=request.method();
        String url=request.url().toString();
        String params="";
        if(TextUtils.equals("GET",method)){
            //GET
            String finalParams= getQueryParams(url);
            String sign = EncryptUtils.sign(splicingParams(finalParams), getToken());
            StringBuffer stringBuffer=new StringBuffer(getUrlTag(url));
            // With no query in the URL, the signed text is just "&token=T&sessionId=S&os=android",
            // with a leading ampersand.
            stringBuffer.append("?").append(sign);
            return request.newBuilder().url(stringBuffer.toString()).build();
        }else{
            //POST
            RequestBody requestBody = request.body();
            // Non-GET requests with no body pass through unchanged.
            if (requestBody == null) {
                return request;
            }
            // Copies the body into a buffer to read it as text, using the Content-Type charset or
            // UTF-8 when it names none.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");

            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            params=buffer.readString(charset);
            String finalParams=params;
            Request.Builder  newBuilder= request.newBuilder();
            // Bodies that are not forms are read above but sent unchanged.
            if(request.body() instanceof FormBody){
                //参数加密到post
                FormBody.Builder builder = new FormBody.Builder();
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    // Fields are copied still encoded, so they reach the new body exactly as they
                    // were sent.
                    builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                }
                builder.addEncoded("token", getToken());
                builder.addEncoded("sessionId", getSessionId());
                builder.addEncoded("os", "android");
                String newParams = splicingParams(finalParams);
                // The sign covers the encoded form text as read plus the three added fields, for
                // example "a=1&b=2&token=T&sessionId=S&os=android"; the sign field itself is added
                // after it.
                String sign = EncryptUtils.getSign(newParams, getToken());
                builder.addEncoded("sign", sign);
                newBuilder.method(request.method(),builder.build());
            }
            return newBuilder.build();
        }
    }


    private static String getQueryParams(String url) {
        String params = "";
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            params = url.split("\\?")[1];
        }
        return params;
    }

    /**
     * Returns everything before the first '?', or the whole URL when there is none; empty input
     * gives an empty string.
     */
    private static String getUrlTag(String url){
        String urlTag="";
        if (!TextUtils.isEmpty(url)) {
            if(url.contains("?")){
                urlTag=url.split("\\?")[0];
            }else{
                urlTag=url;
            }
        }
        return  urlTag;
    }


    /**
     * Appends token, sessionId and os in this fixed order, each read fresh on every call.
     */
    private static String splicingParams(String encryptParams) {
        StringBuffer sb = new StringBuffer(encryptParams);
        sb.append("&").append("token").append("=").append(getToken());
        sb.append("&").append("sessionId").append("=").append(getSessionId());
        sb.append("&").append("os").append("=").append("android");
        return sb.toString();
    }

    /**
     * Reads USER_TOKEN through ShareStoreHelper and turns null into an empty string so it can be
     * appended.
     */
    public static String getToken() {
        String token = ShareStoreHelper.getString(DwdApplication.getInstance(),"USER_TOKEN");
        return token == null ? "" : token;
    }

    /**
     * Null also becomes an empty string here, so the appended field is never "null".
     */
    public static String getSessionId() {
        String sessionId = DwdApplication.getInstance().getSessionId();
        return sessionId == null ? "" : sessionId;
    }
}
