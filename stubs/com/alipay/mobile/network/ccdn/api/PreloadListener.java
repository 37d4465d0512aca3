// Stand-in for the CCDN package service's PreloadListener (com.alipay.mobile.network.ccdn.api): hears a package preload's progress.
package com.alipay.mobile.network.ccdn.api;

import java.util.Set;

public interface PreloadListener {
    Set<String> getMonitorResources();

    void onResourceReady(Set<String> resources);

    void onStartDownloading();

    void onMetrics(String key, String value);

    void onCompleted(AsynExecResult<Void> result);
}
