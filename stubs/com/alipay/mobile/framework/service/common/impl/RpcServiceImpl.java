// Stand-in for the mPaaS RPC client's RpcServiceImpl (com.alipay.mobile.framework.service.common.impl): the RPC micro-service over an RpcFactory.
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.RpcService;

public class RpcServiceImpl implements RpcService {
    private RpcFactory mRpcFactory = new RpcFactory(new DefaultConfig());

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return mRpcFactory.getRpcProxy(clazz);
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> clazz) {
        return mRpcFactory.getBgRpcProxy(clazz);
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return mRpcFactory.getRpcInvokeContext(proxy);
    }
}
