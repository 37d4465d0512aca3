/*
 * Builds and caches Retrofit RestAdapters and returns service proxies from them. createService
 * uses an adapter pointed at serverEndpoint, which starts from the rider_server_url setting (or
 * BaseUrl.IP) and is changed by switchServerType. createServiceWithContext uses a second adapter
 * pointed at the application's server URL, sending through EncryptClient. Both adapters use
 * ResponseConverter and wrap AndroidOkHttpClient.getInstance(). They are built on first use under
 * the ApiClient.class lock and stay cached until switchServerType or reset clears them.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

import android.content.Context;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_model.BaseUrl;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.EncryptClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.okhttp2.AndroidOkHttpClient;
import com.weldaro.phone.android.mobilesdk.logagent.LogUtil;
import com.weldaro.phone.android.mobilesdk.common_util.SettingsUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * retrofit - http 访问
 */
public class ApiClient {

    /**
     * Values accepted by switchServerType; each picks a settings key and a fallback URL. Any other
     * value stores a null endpoint.
     */
    public static final int RIDER_SERVER_TYPE = 0;
    public static final int SHOP_SERVER_TYPE = 1;
    public static final int JOIN_RIDER_SERVER_TYPE = 2;
    public static final int JOIN_SHOP_SERVER_TYPE = 3;

    /**
     * Kept only in source and declaring no members, so it marks the expected int values without
     * checking them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InvokeAppName {
    }

    // 使用默认服务地址的RestAdapter单例
    private static volatile RestAdapter defaultAdapter;

    // 使用DwdApplication服务地址的RestAdapter单例
    private static volatile RestAdapter contextAdapter;

    /**
     * Assigned when the class is first loaded, so DwdApplication.getInstance() must already return
     * the application by then.
     */
    private static String serverEndpoint = loadDefaultEndpoint();

    /**
     * 返回Api Service 对象
     *
     * @param service 类似ApiService.class
     * @param <T>     类似ApiService
     * @return ApiService 对应的retrofit实现类
     */
    public static <T> T createService(final Class<T> service) {

        // The adapter is built with the endpoint current at that moment. Later
        // switchServerType calls drop it so the next call builds one with the new endpoint.
        RestAdapter adapter = defaultAdapter;
        if (adapter == null) {
            synchronized (ApiClient.class) {
                if (defaultAdapter == null) {
                    RestAdapter.Builder builder = new RestAdapter.Builder();

                    builder.setEndpoint(serverEndpoint);
                    //数据处理
                    builder.setConverter(new ResponseConverter());

                    // Plain OkClient here; the context adapter below wraps the same HTTP client in
                    // EncryptClient instead.
                    builder.setClient(new OkClient(AndroidOkHttpClient.getInstance()));

                    defaultAdapter = builder.build();
                }
                // Read inside the lock so a thread that lost the race gets the adapter the winner
                // built.
                adapter = defaultAdapter;
            }
        }

        return adapter.create(service);
    }

    /**
     * 返回Api Service 对象，服务地址为空时返回null
     *
     * @param context 建议使用全局Context
     * @param service 类似ApiService.class
     * @return ApiService 对应的retrofit实现类
     */
    public static <T> T createServiceWithContext(Context context, final Class<T> service) {

        RestAdapter adapter = contextAdapter;
        if (adapter == null) {
            synchronized (ApiClient.class) {
                if (contextAdapter == null) {

                    // The application URL is read only when the adapter is built; a later change
                    // takes effect only after reset.
                    String serverUrl = DwdApplication.getInstance().getServerUrl();
                    if (TextUtils.isEmpty(serverUrl)) {
                        // Nothing is cached on an empty URL, so the next call tries again;
                        // returning here also releases the lock.
                        return null;
                    }
                    RestAdapter.Builder builder = new RestAdapter.Builder();

                    builder.setEndpoint(serverUrl);
                    //数据处理
                    builder.setConverter(new ResponseConverter());

                    builder.setClient(new EncryptClient(AndroidOkHttpClient.getInstance()));

                    contextAdapter = builder.build();
                }
                adapter = contextAdapter;
            }
        }

        return adapter.create(service);
    }

    /**
     * 重置contextAdapter
     */
    public static void reset() {
        // Leaves defaultAdapter alone; service proxies already created keep the adapter they were
        // made from.
        contextAdapter = null;
    }

    /**
     * 读取本地默认的服务域名
     */
    private static String loadDefaultEndpoint() {
        String endpoint = null;
        // Same key and fallback as the RIDER_SERVER_TYPE case, so until switchServerType is called
        // the endpoint matches the rider server.
        endpoint = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "rider_server_url", "url");
        if (TextUtils.isEmpty(endpoint)) {
            endpoint = BaseUrl.IP;
        }
        return endpoint;
    }

    /**
     * 不同的app调用的url不同，这个切换app的ip
     *
     * @param appName RIDER_SERVER_TYPE等
     */
    public static void switchServerType(@InvokeAppName int appName) {
        String endpoint = null;
        // Example: SHOP_SERVER_TYPE with an empty shop_server_url gives BaseUrl.IP, while
        // JOIN_RIDER_SERVER_TYPE with an empty join_rider_server_url gives BaseUrl.IP_JOIN_FLASH.
        switch (appName) {
            case RIDER_SERVER_TYPE:
                endpoint = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "rider_server_url", "url");
                if (TextUtils.isEmpty(endpoint)) {
                    endpoint = BaseUrl.IP;
                }
                break;
            case SHOP_SERVER_TYPE:
                endpoint = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "shop_server_url", "url");
                if (TextUtils.isEmpty(endpoint)) {
                    endpoint = BaseUrl.IP;
                }
                break;
            case JOIN_RIDER_SERVER_TYPE:
                endpoint = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "join_rider_server_url", "url");
                if (TextUtils.isEmpty(endpoint)) {
                    endpoint = BaseUrl.IP_JOIN_FLASH;
                }
                break;
            case JOIN_SHOP_SERVER_TYPE:
                endpoint = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "join_shop_server_url", "url");
                if (TextUtils.isEmpty(endpoint)) {
                    endpoint = BaseUrl.IP_JOIN_SPIDER;
                }
                break;
        }
        // Endpoint and adapter change under the same lock that createService builds under, so the
        // next adapter is always built from the new endpoint.
        synchronized (ApiClient.class) {
            serverEndpoint = endpoint;
            defaultAdapter = null;
        }
        LogUtil.logVerbose("ApiClient", "ip:" + endpoint);
    }

}
