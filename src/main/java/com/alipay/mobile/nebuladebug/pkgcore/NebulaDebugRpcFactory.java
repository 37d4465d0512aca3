/*
 * A factory whose proxies send two interfaces to this package's debug handlers: SimpleRpcService
 * to NebulaDebugSimpleRpcInvocationHandler and AppBasicServiceFacade to
 * NebulaDebugBasicAppReqInvocationHandler. The foreground and background getters map them the same
 * way, the background ones passing isBackground true. Every other interface gets the RpcFactory
 * default. The handlers themselves keep normal behaviour unless canHandle allows interception.
 */
package com.alipay.mobile.nebuladebug.pkgcore;

import android.content.Context;

import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobileappconfig.biz.rpc.facade.app.AppBasicServiceFacade;

import java.lang.reflect.Proxy;

public class NebulaDebugRpcFactory extends RpcFactory {

    private static final String TAG = "NebulaDebugRpcFactory";

    public NebulaDebugRpcFactory(Config config) {
        super(config);
    }

    public NebulaDebugRpcFactory(Config config, Context context) {
        super(config, context);
    }

    public NebulaDebugRpcFactory(Config config, Context context, boolean b) {
        super(config, context, b);
    }

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        // Class identity is compared, so only these exact interfaces are rerouted.
        if (clazz == SimpleRpcService.class) {
            LogCatUtil.info(TAG, "clazz=[" + clazz.getName() + "]");
            return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz },
                    new NebulaDebugSimpleRpcInvocationHandler(mConfig, (Class<?>) clazz, mRpcInvoker));
        }
        if (clazz == AppBasicServiceFacade.class) {
            LogCatUtil.info(TAG, "clazz=[" + clazz.getName() + "]");
            return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz },
                    new NebulaDebugBasicAppReqInvocationHandler(mConfig, (Class<?>) clazz, mRpcInvoker));
        }
        return super.getRpcProxy(clazz);
    }

    @Override
    public <T> T getBgRpcProxy(Class<T> clazz) {
        if (clazz == SimpleRpcService.class) {
            // The mapping is the same as in getRpcProxy, except that both handlers are built as
            // background handlers.
            LogCatUtil.info(TAG, "clazz=[" + clazz.getName() + "]");
            return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz },
                    new NebulaDebugSimpleRpcInvocationHandler(mConfig, (Class<?>) clazz, mRpcInvoker, true));
        }
        if (clazz == AppBasicServiceFacade.class) {
            LogCatUtil.info(TAG, "clazz=[" + clazz.getName() + "]");
            return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz },
                    new NebulaDebugBasicAppReqInvocationHandler(mConfig, (Class<?>) clazz, mRpcInvoker, true));
        }
        return super.getBgRpcProxy(clazz);
    }
}
