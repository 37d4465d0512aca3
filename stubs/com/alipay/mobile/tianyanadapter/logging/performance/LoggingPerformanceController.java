// Stand-in for the Tianyan logging SDK's LoggingPerformanceController (com.alipay.mobile.tianyanadapter.logging.performance): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.tianyanadapter.logging.performance;

public class LoggingPerformanceController {
    public static com.alipay.mobile.tianyanadapter.logging.performance.LoggingPerformanceController getInstance(android.content.Context arg0) { return null; }
    public void registerStartUpController() { }
}
