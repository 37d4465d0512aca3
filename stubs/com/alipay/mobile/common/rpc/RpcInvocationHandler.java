// Stand-in for the mPaaS RPC client's RpcInvocationHandler (com.alipay.mobile.common.rpc): the proxy handler of an RPC interface; hands each call to the RpcInvoker with its call settings.
package com.alipay.mobile.common.rpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Object methods are answered here: equals by identity, hashCode by identity hash, toString by a
 * fixed name. Every other call goes to the invoker, and the config and background flag are stored
 * but never read.
 */
public class RpcInvocationHandler implements InvocationHandler {
    protected final Config mConfig;
    protected final Class<?> mClazz;
    protected final RpcInvoker mRpcInvoker;
    protected final boolean mIsBackground;
    private final RpcInvokeContext invokeContext = new RpcInvokeContext();

    public RpcInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker) {
        this(config, clazz, rpcInvoker, false);
    }

    public RpcInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker, boolean isBackground) {
        this.mConfig = config;
        this.mClazz = clazz;
        this.mRpcInvoker = rpcInvoker;
        this.mIsBackground = isBackground;
    }

    public RpcInvokeContext getRpcInvokeContext() {
        return invokeContext;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return proxy == args[0];
            }
            if ("hashCode".equals(method.getName())) {
                return System.identityHashCode(proxy);
            }
            return "RpcProxy(" + mClazz.getName() + ")";
        }
        return mRpcInvoker.invoke(mClazz, method, args, invokeContext);
    }
}
