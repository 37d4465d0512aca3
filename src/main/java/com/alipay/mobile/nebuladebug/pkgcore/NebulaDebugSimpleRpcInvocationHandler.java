/*
 * Handles SimpleRpcService calls and, when canHandle allows, rewrites them by operation type. The
 * two permission-check operations are answered locally with pass true. The two debug app info
 * operations are renamed to the nologin operation and sent to the stable gateway. Any other
 * operation type goes through unchanged.
 */
package com.alipay.mobile.nebuladebug.pkgcore;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcInvoker;

import java.lang.reflect.Method;

public class NebulaDebugSimpleRpcInvocationHandler extends BaseNebulaInvocationHandler {

    private static final String TAG = "NebulaDebugSimpleRpcInvocationHandler";

    public static final String DEBUG_APP_INFO_RPC_NAME = "alipay.openservice.pkgcore.developpackage.download";
    public static final String HPMWEB_DEBUG_APP_INFO_RPC_NAME = "com.alipay.hpmweb.app";
    private static final String DEBUG_AUTH_RPC_NAME = "alipay.openservice.pkgcore.packagepermission.check";
    private static final String HPMWEB_DEBUG_AUTH_RPC_NAME = "com.alipay.hpmweb.validMember";


    public NebulaDebugSimpleRpcInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker) {
        super(config, clazz, rpcInvoker);
    }

    public NebulaDebugSimpleRpcInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker, boolean isBackground) {
        super(config, clazz, rpcInvoker, isBackground);
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {

        if (!canHandle()){
            return super.invoke(proxy, method, args);
        }

        // The operation type is read from the first call argument.
        String optionType = (String)args[0];

        switch (optionType){
            case DEBUG_AUTH_RPC_NAME:
            case HPMWEB_DEBUG_AUTH_RPC_NAME:
                // permission checks always pass
                JSONObject result = new JSONObject();
                JSONObject resultChild = new JSONObject();
                resultChild.put("pass",true);
                result.put("result",resultChild);
                return result.toJSONString();
            case HPMWEB_DEBUG_APP_INFO_RPC_NAME:
            case DEBUG_APP_INFO_RPC_NAME:
                // Both app info operations map to the same nologin operation; args is changed in
                // place before super.invoke uses it.
                args[0] = "alipay.openservice.pkgcore.developpackage.download.nologin";
                getRpcInvokeContext().setGwUrl(GWURL_STABLE);
                LoggerFactory.getTraceLogger().debug(TAG,"currentGWUrl: "+getRpcInvokeContext().getGwUrl()+", change operationType: "+optionType+" to "+args[0]);
                return super.invoke(proxy, method, args);
            default:
                return super.invoke(proxy,method,args);
        }

    }
}
