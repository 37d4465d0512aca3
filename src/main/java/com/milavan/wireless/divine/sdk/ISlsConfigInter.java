package com.milavan.wireless.divine.sdk;

/**
 * 业务方提供 sls 配置的回调；为空时使用 DefaultSlsConfig
 */
public interface ISlsConfigInter {
}
