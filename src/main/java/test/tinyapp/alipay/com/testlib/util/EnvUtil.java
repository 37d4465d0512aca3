/*
 * Works out which server environment the app points at from the host of the configured gateway URL
 * and keeps the result in one static field. detectEnvironment must be called with a Context before
 * getEnvironment reports anything other than its "dev" default or a value set by hand.
 */
package test.tinyapp.alipay.com.testlib.util;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.transport.utils.StringUtils;

import java.net.URL;

/**
 * <p>
 *     环境工具类
 */
public class EnvUtil {

    private static final String TAG = EnvUtil.class.getSimpleName();

    /**
     * Volatile so that a value written by detection or setEnvironment on one thread is seen by
     * readers on other threads.
     */
    private static volatile String environment = "dev";

    /**
     * 探测环境
     */
    public static void detectEnvironment(Context context) {
        try {
            String gwUrl = ReadSettingServerUrl.getInstance().getGWFURL(context);
            URL url = new URL(gwUrl);
            // The two test gateway hosts are checked before the MiscUtils URL checks, so they take
            // precedence.
            if (StringUtils.contains(url.getHost(), "mobilegw.test.example")
                    || StringUtils.contains(url.getHost(), "mobilegw-1-64.test.example")) {
                environment = "test";
            } else {
                // If none of the checks match, the previous value, initially "dev", is kept.
                if (MiscUtils.isOnlineUrl(url)) {
                    environment = "online";
                } else if (MiscUtils.isPreUrl(url)) {
                    environment = "pre";
                } else if (MiscUtils.isSandboxUrl(url)) {
                    environment = "sandbox";
                }
            }
        } catch (Exception e) {
            // Any failure, such as a malformed gateway URL, only logs and leaves the environment
            // unchanged.
            Log.e(TAG, e.getMessage());
        }
    }

    public static String getEnvironment() {
        return environment;
    }

    public static void setEnvironment(String environment) {
        EnvUtil.environment = environment;
    }

}
