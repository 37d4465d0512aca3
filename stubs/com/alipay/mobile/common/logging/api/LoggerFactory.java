// Stand-in for the mini-app/H5 container framework's LoggerFactory (com.alipay.mobile.common.logging.api): TODO
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
    public static void getBehavorLogger() { }
    public static void getLogContext() { }
    public static boolean getProcessInfo() { return false; }
    public static void getTraceLogger() { }
}
