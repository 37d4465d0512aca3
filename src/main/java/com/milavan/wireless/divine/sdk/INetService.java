/*
 * Host-supplied hook that sends a gateway data object asynchronously with a class.
 */
package com.milavan.wireless.divine.sdk;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 业务方提供的网络连接服务
 */
public interface INetService {

    void asyncConnect(IMTOPDataObject data, Class clazz);
}
