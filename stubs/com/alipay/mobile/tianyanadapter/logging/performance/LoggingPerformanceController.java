// Stand-in for the mini-app/H5 container framework's LoggingPerformanceController (com.alipay.mobile.tianyanadapter.logging.performance): TODO
package com.alipay.mobile.tianyanadapter.logging.performance;

public class LoggingPerformanceController {
    public static void getInstance(android.content.Context arg0) { }
}
