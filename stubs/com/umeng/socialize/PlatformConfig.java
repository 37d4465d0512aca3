// Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig): kept as given.
package com.umeng.socialize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlatformConfig {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<String, String>();

    private static void put(String k, String v) {
        if (v != null) VALUES.put(k, v);
    }

    public static void setQQZone(String id, String key) { put("qq.id", id); }

    public static void setQQFileProvider(String authority) { put("qq.provider", authority); }

    /**
     * Only the id is kept and the secret is ignored, unlike the library, which stores both.
     */
    public static void setWeixin(String id, String secret) { put("wx.id", id); }

    public static void setWXFileProvider(String authority) { put("wx.provider", authority); }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) { put("sina.key", key); }

    public static void setSinaFileProvider(String authority) { put("sina.provider", authority); }
}
