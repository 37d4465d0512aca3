// Stand-in for the mini-app/H5 container framework's PreloadListener (com.alipay.mobile.network.ccdn.api): TODO
package com.alipay.mobile.network.ccdn.api;

public class PreloadListener {
    public java.util.Set getMonitorResources() { return null; }
    public void onCompleted(com.alipay.mobile.network.ccdn.api.AsynExecResult arg0) { }
    public void onMetrics(String arg0, String arg1) { }
    public void onResourceReady(java.util.Set arg0) { }
    public void onStartDownloading() { }
}
