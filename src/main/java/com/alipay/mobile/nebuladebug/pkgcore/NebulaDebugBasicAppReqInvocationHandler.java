/*
 * Intercepts the app info queries of AppBasicServiceFacade when canHandle allows. A query for one
 * appId whose length is not eight is answered through the deploy package RPC on the stable
 * gateway, and the reply is rebuilt as an AppBaseInfoRes. Other facade methods keep their
 * arguments but are redirected to the stable gateway. Queries with zero or several appIds, or an
 * eight-character appId, go through the normal invoke.
 */
package com.alipay.mobile.nebuladebug.pkgcore;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.Config;
import com.alipay.mobile.common.rpc.RpcInvoker;
import com.alipay.mobile.commonbiz.api.rpc.RpcMgwEnvConfigSettings;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.nebula.provider.H5RegionProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebuladebug.Utils;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfo;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoReq;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfoRes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NebulaDebugBasicAppReqInvocationHandler extends BaseNebulaInvocationHandler {

    private static final String TAG = "NebulaDebugSimpleRpcInvocationHandler";

    private static final String RPC_NAME = "alipay.openservice.pkgcore.deploypackage.download";


    public NebulaDebugBasicAppReqInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker) {
        super(config, clazz, rpcInvoker);
    }

    public NebulaDebugBasicAppReqInvocationHandler(Config config, Class<?> clazz, RpcInvoker rpcInvoker, boolean isBackground) {
        super(config, clazz, rpcInvoker, isBackground);
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {

        if (!canHandle()){
            return super.invoke(proxy, method, args);
        }

        String methodName = method.getName();

        // Any method other than the two queries keeps its arguments and is sent to the stable
        // gateway.
        if (!"queryAppInfo".equals(methodName) && !"queryAppInfoComplement".equals(methodName)){
            getRpcInvokeContext().setGwUrl(GWURL_STABLE);
            return super.invoke(proxy, method, args);
        }

        // Both query methods take the request as their first argument.
        AppBaseInfoReq req = (AppBaseInfoReq) args[0];
        // Only exactly one appId qualifies; for example, a list of two falls through to
        // super.invoke unchanged.
        if (req.baseInfoReq.appIds!=null && req.baseInfoReq.appIds.size()==1){

            String appId = req.baseInfoReq.appIds.get(0);

            // a single appId request is answered through the deploy package RPC on the stable gateway
            if (appId != null && appId.length()!=8){
                // The request body becomes a one-element array holding the package info request
                // converted to JSON, with reqType 2.
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                JSONObject obj = new JSONObject();
                obj.put("packInfoReq", JSONUtils.parseObject(H5Utils.toJSONString(req.packInfoReq)));
                obj.put("reqType",2);
                JSONArray array = new JSONArray();
                array.add(obj);
                // A background proxy is obtained through RpcService, and its own invoke context is
                // pointed at the stable gateway.
                SimpleRpcService simpleRpcService = rpcService.getBgRpcProxy(SimpleRpcService.class);
                String gwURL = BaseNebulaInvocationHandler.GWURL_STABLE;
                rpcService.getRpcInvokeContext(simpleRpcService).setGwUrl(gwURL);

                // The region lookup may set the gateway environment for RPC_NAME. Its failures are
                // swallowed, so the call still goes out.
                getRpcOperationTypeRegion(simpleRpcService);

                LoggerFactory.getTraceLogger().debug(TAG,"change req "+appId+" to optype: "+RPC_NAME+", body: "+array.toJSONString());
                String response = simpleRpcService.executeRPC(RPC_NAME, array.toJSONString());
                JSONObject result = JSONUtils.parseObject(response);
                // A response that parses to null is returned as null instead of a result object.
                if (result == null){
                    return null;
                }
                AppBaseInfoRes appInfoRes = new AppBaseInfoRes();
                appInfoRes.resultCode = result.getInteger("resultCode");
                appInfoRes.resultMsg = result.getString("resultMsg");
                // appBaseInfos comes from the macAppInfoList inside packJson, each entry mapped
                // into an AppBaseInfo. Without packJson, only resultCode and resultMsg are set.
                String packJson = result.getString("packJson");
                if (!TextUtils.isEmpty(packJson)){
                    JSONObject packJsonObj = JSONUtils.parseObject(packJson);
                    JSONArray macAppInfoListArr = packJsonObj.getJSONArray("macAppInfoList");
                    if (macAppInfoListArr!=null){
                        List<AppBaseInfo> appBaseInfos = new ArrayList<>();
                        for(int i=0,len = macAppInfoListArr.size();i<len;i++){
                            appBaseInfos.add(Utils.mapToObject(AppBaseInfo.class,macAppInfoListArr.getJSONObject(i)));
                        }
                        appInfoRes.appBaseInfos = appBaseInfos;
                    }
                    appInfoRes.packJson = packJson;
                }
                return appInfoRes;
            }

        }

        return super.invoke(proxy,method,args);
    }

    /**
     * Any Throwable, including a missing provider, is ignored so that the RPC is not blocked.
     */
    private static void getRpcOperationTypeRegion(SimpleRpcService simpleRpcService) {
        try {
            H5RegionProvider regionProvider = (H5RegionProvider) H5Utils.getProvider(H5RegionProvider.class.getName());
            if (regionProvider!=null){
                String region= regionProvider.getRpcOperationTypeRegion(RPC_NAME);
                if (!TextUtils.isEmpty(region)){
                    RpcMgwEnvConfigSettings.setRpcMgwEnvConfig(region, simpleRpcService);
                }
            }
        } catch (Throwable e) {

        }
    }


}
