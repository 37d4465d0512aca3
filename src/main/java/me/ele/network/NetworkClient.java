/*
 * init builds one OkHttpClient from a Config and stores it, with the converter, in static volatile
 * fields that getClient and getConverter return; both return null until init has run. Calling init
 * again replaces both, so callers who fetched the old client earlier keep using it.
 */
package me.ele.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import me.ele.network.cache.CacheInterceptor;
import me.ele.network.header.HeaderInterceptor;
import okhttp3.OkHttpClient;

/** The shared HTTP client of the me.ele SDKs, set up once with timeouts, headers, cache rule and converter. */
public class NetworkClient {

    private static volatile OkHttpClient client;
    private static volatile ResponseConverter converter;

    public static void init(Context context, Config config) {
        // Both timeouts are read as milliseconds; the Config defaults are ten seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS);
        if (config.headerInterceptor != null) {
            // As an application interceptor it runs once per call, before redirects and retries.
            builder.addInterceptor(config.headerInterceptor);
        }
        if (config.cacheInterceptor != null) {
            // As a network interceptor it runs for each request that actually goes to the network,
            // including each redirect.
            builder.addNetworkInterceptor(config.cacheInterceptor);
        }
        client = builder.build();
        // When the Config has no converter, a plain Gson-backed ResponseConverter is used.
        converter = config.converter != null ? config.converter : new ResponseConverter();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static ResponseConverter getConverter() {
        return converter;
    }

    /**
     * Settings for init; each setter returns this so the calls can be chained, and an interceptor
     * left null is not added to the client.
     */
    public static class Config {
        private int connectTimeout = 10_000;
        private int readTimeout = 10_000;
        private HeaderInterceptor headerInterceptor;
        private CacheInterceptor cacheInterceptor;
        private ResponseConverter converter;

        public Config connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Config readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Config headerInterceptor(HeaderInterceptor interceptor) {
            this.headerInterceptor = interceptor;
            return this;
        }

        public Config cacheInterceptor(CacheInterceptor interceptor) {
            this.cacheInterceptor = interceptor;
            return this;
        }

        public Config converter(ResponseConverter converter) {
            this.converter = converter;
            return this;
        }
    }
}
