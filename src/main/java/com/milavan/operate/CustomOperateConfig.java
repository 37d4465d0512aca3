package com.milavan.operate;

/**
 * The host app's domain names for the operate SDK: the config center domain its entries are read
 * under, and the domain that router queries are made for.
 */
public class CustomOperateConfig {
    public String configCenterDomain;
    public String routerQueryDomain;
}
