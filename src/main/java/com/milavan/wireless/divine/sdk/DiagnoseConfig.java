package com.milavan.wireless.divine.sdk;

/**
 * 诊断工具接入配置，init 时交给 DiagnoseServiceSupport
 */
public class DiagnoseConfig {

    /** 日志记录所属的应用名 */
    public String appName;
}
