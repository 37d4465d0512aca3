// Stand-in for the CCDN package service's PreloadListener (com.alipay.mobile.network.ccdn.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.network.ccdn.api;

public class PreloadListener {
    public java.util.Set getMonitorResources() { return null; }
    public void onCompleted(com.alipay.mobile.network.ccdn.api.AsynExecResult arg0) { }
    public void onMetrics(String arg0, String arg1) { }
    public void onResourceReady(java.util.Set arg0) { }
    public void onStartDownloading() { }
}
