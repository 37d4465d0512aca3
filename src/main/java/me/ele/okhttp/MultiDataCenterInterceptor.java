/*
 * Makes sure each request carries a sharding header with a location value before it is sent. If
 * none of the request's values for that header contains the prefix, the provider is asked for a
 * value, which is appended when non-empty. Otherwise the request passes through unchanged. The
 * shared INSTANCE builds its value from the last known coordinates.
 */
package me.ele.okhttp;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import me.ele.common.BaseValueProvider;
import me.ele.deadpool.O00000o0_2;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 多机房分片 header 拦截器：请求的分片 header 中没有位置值时，由 provider 补充
 */
public class MultiDataCenterInterceptor implements Interceptor {

    private static final String SHARDING_KEY = O00000o0_2.O00000Oo("");

    private static final String PREFIX = O00000o0_2.O00000Oo("");

    private ShardingHeaderProvider provider;

    public static MultiDataCenterInterceptor INSTANCE = new MultiDataCenterInterceptor(new SingleLocationHeaderProvider());

    public MultiDataCenterInterceptor(ShardingHeaderProvider provider) {
        this.provider = provider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // headers() yields an empty list when the header is absent, so containsLocation returns
        // false and the provider is consulted.
        if (!containsLocation(request.headers(SHARDING_KEY))) {
            String shardingValue = provider.onGetShardingHeader();
            if (!TextUtils.isEmpty(shardingValue)) {
                // addHeader appends, so any existing values without the prefix stay on the request
                // alongside the new one.
                request = request.newBuilder().addHeader(SHARDING_KEY, shardingValue).build();
            }
        }
        return chain.proceed(request);
    }

    private boolean containsLocation(List<String> shardingValues) {
        for (String value : shardingValues) {
            if (value != null && value.contains(PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public interface ShardingHeaderProvider {

        String onGetShardingHeader();
    }

    static class SingleLocationHeaderProvider implements ShardingHeaderProvider {

        @Override
        public String onGetShardingHeader() {
            float longitude = BaseValueProvider.getLastLongitude();
            float latitude = BaseValueProvider.getLastLatitude();
            // If either coordinate is exactly 0, the method returns null and the interceptor adds
            // no header. For example, longitude 0 and latitude 31.2 gives null.
            if (longitude != 0 && latitude != 0) {
                return O00000o0_2.O00000Oo("") + longitude + O00000o0_2.O00000Oo("") + latitude;
            }
            return null;
        }
    }

}
