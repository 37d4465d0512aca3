// Stand-in for the mPaaS RPC client's RpcFactory (com.alipay.mobile.common.rpc): makes proxies of RPC interfaces whose calls go to its RpcInvoker.
package com.alipay.mobile.common.rpc;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * The context and flag arguments are ignored, and the background proxy differs only by a flag its
 * handler never reads, where the mPaaS factory uses the context for its network transport.
 */
public class RpcFactory {
    protected Config mConfig;
    protected RpcInvoker mRpcInvoker;

    public RpcFactory(Config config) {
        this(config, null, false);
    }

    public RpcFactory(Config config, Context context) {
        this(config, context, false);
    }

    public RpcFactory(Config config, Context context, boolean flag) {
        this.mConfig = config;
        this.mRpcInvoker = new RpcInvoker();
    }

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new RpcInvocationHandler(mConfig, clazz, mRpcInvoker));
    }

    @SuppressWarnings("unchecked")
    public <T> T getBgRpcProxy(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                new RpcInvocationHandler(mConfig, clazz, mRpcInvoker, true));
    }

    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        InvocationHandler handler = Proxy.getInvocationHandler(proxy);
        return handler instanceof RpcInvocationHandler ? ((RpcInvocationHandler) handler).getRpcInvokeContext() : new RpcInvokeContext();
    }
}
