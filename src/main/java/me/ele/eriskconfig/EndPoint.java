package me.ele.eriskconfig;

import android.net.Uri;

/**
 * Server that the configs of an app are fetched from. Config names the cache file after the
 * constant and posts the bundled request body only to TEST.
 */
public enum EndPoint {
    PRODUCTION("https://eriskconfig.example/config"),
    TEST("http://eriskconfig-test.example/config");

    private final String url;

    EndPoint(String url) {
        this.url = url;
    }

    public String getUrl(String appId, String appVersion) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("version", appVersion)
                .build().toString();
    }
}
