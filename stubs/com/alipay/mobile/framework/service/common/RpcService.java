// Stand-in for the mPaaS RPC client's RpcService (com.alipay.mobile.framework.service.common): the RPC micro-service (proxies of RPC interfaces and their call settings).
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

public interface RpcService {
    <T> T getRpcProxy(Class<T> clazz);

    <T> T getBgRpcProxy(Class<T> clazz);

    RpcInvokeContext getRpcInvokeContext(Object proxy);
}
