// Stand-in for the CCDN package service's PackageService (com.alipay.mobile.network.ccdn.api): edge-cached package loading of mini apps.
package com.alipay.mobile.network.ccdn.api;

public interface PackageService {
    boolean isEnabled(TinyAppInfo app);

    void onAppStart(TinyAppInfo app);

    void onAppExit(TinyAppInfo app);

    void preload(TinyAppInfo app, PreloadListener listener);
}
