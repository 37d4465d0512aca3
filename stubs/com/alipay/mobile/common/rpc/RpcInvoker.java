// Stand-in for the mPaaS RPC client's RpcInvoker (com.alipay.mobile.common.rpc): sends a call made on an RPC interface. No gateway is reachable here: each call is handed, with its interface, method, request objects and call settings, to the handler that a host or test installed; with none installed the call fails with RpcException. Nothing is answered on its own.
package com.alipay.mobile.common.rpc;

import java.lang.reflect.Method;

public class RpcInvoker {
    /** Receives the calls made through RPC proxies and answers them (or throws RpcException). */
    public interface Handler {
        Object onCall(Class<?> rpcInterface, Method method, Object[] args, RpcInvokeContext context) throws RpcException;
    }

    private static volatile Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public Object invoke(Class<?> rpcInterface, Method method, Object[] args, RpcInvokeContext context) throws RpcException {
        Handler h = handler;
        if (h == null) {
            throw new RpcException(2, "no gateway for " + rpcInterface.getName() + "." + method.getName());
        }
        return h.onCall(rpcInterface, method, args, context);
    }
}
