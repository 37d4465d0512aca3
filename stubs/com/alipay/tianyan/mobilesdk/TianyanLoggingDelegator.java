// Stand-in for the Tianyan logging SDK's TianyanLoggingDelegator (com.alipay.tianyan.mobilesdk): where the logging SDK asks the host
// for configs: the host puts its config delegate here.
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.common.logging.api.http.BaseHttpClient;

import java.util.List;
import java.util.Map;

public class TianyanLoggingDelegator {
    private static ConfigServiceDelegate configServiceDelegate;

    public static void putConfigServiceDelegate(ConfigServiceDelegate delegate) {
        configServiceDelegate = delegate;
    }

    public interface ConfigServiceDelegate {
        String getConfigValueByKey(String key, String defaultValue);

        String getConfigValueByKeySimply(String key, String defaultValue);

        Map<String, String> getAbTestIdsByKeySimply(List<String> abKeys);
    }

    public interface LoggingHttpClientGetter {
        BaseHttpClient getHttpClient();
    }
}
