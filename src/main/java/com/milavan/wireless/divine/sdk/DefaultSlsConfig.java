/*
 * Process-wide mutable settings for the log service; every field starts null and all readers share
 * the same values.
 */
package com.milavan.wireless.divine.sdk;

/**
 * sls 日志服务配置，由 DiagnoseSDK.newSlsConfig 在运行时写入
 */
public class DefaultSlsConfig {
    public static String project;
    public static String accesskeyid;
    public static String accesskeysecret;
    public static String endpoint;
    public static String logstore;
}
