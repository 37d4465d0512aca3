/*
 * Hooks calls around two MicroApplicationContextImpl start methods, picking the branch by exact
 * signature string. On doStartApp it first swaps, once per advice instance, the RpcService's
 * RpcFactory for a NebulaDebugRpcFactory that reuses the existing invoker. It then makes sure the
 * registered ClientProxy is wrapped in HackedClientProxy. On startApp, when
 * BaseNebulaInvocationHandler.canHandle() is true and an outer tiny app id is unknown to both the
 * context and AppManageService, it fetches the app's package info. It shows a loading state while
 * doing so, registers a minimal description, and starts the app again. Every hook returns null.
 */
package com.alipay.mobile.nebuladebug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInvoker;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.impl.DefaultConfig;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebuladebug.pkgcore.BaseNebulaInvocationHandler;
import com.alipay.mobile.nebuladebug.pkgcore.NebulaDebugRpcFactory;
import com.alipay.mobile.nebulax.integration.api.ClientProxy;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class NebulaDebugStartAppAdvice implements Advice {
    private static final String TAG = "NebulaDebugStartAppAdvice";
    /**
     * Guards the RpcFactory swap: getAndSet lets only the first doStartApp through, even if two
     * calls race, and the flag stays true even when the swap throws, so a failure is never
     * retried.
     */
    private AtomicBoolean mAlreadySetted = new AtomicBoolean(false);

    @Override
    public void onExecutionBefore(String signature, Object target, Object[] args) {

    }

    @Override
    public void onExecutionAfter(String signature, Object target, Object[] args) {

    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String signature, Object target, Object[] args) {
        if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.doStartApp(String, String, Bundle)".equals(signature)) {
            if (!mAlreadySetted.getAndSet(true)) {
                // The fields below are looked up on RpcServiceImpl and RpcFactory, so a service of
                // any other runtime class makes the reflective get throw into the catch.
                RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                try {
                    Field mRpcFactoryField = RpcServiceImpl.class.getDeclaredField("mRpcFactory");
                    mRpcFactoryField.setAccessible(true);
                    RpcFactory rpcFactory = (RpcFactory) mRpcFactoryField.get(rpcService);

                    // The old invoker is read before either field is written, so the mock factory
                    // gets the same invoker the original one used.
                    Field mRpcInvokerField = RpcFactory.class.getDeclaredField("mRpcInvoker");
                    mRpcInvokerField.setAccessible(true);
                    RpcInvoker rpcInvoker = (RpcInvoker) mRpcInvokerField.get(rpcFactory);

                    NebulaDebugRpcFactory mockFactory = new NebulaDebugRpcFactory(new DefaultConfig());
                    // The factory is installed before its invoker is set, so for a short moment
                    // the service holds a factory whose invoker has not been copied yet.
                    mRpcFactoryField.set(rpcService, mockFactory);
                    mRpcInvokerField.set(mockFactory, rpcInvoker);
                } catch (Throwable e) {
                    H5Log.e(TAG, "set rpcfactory exception!", e);
                }
            }

            ClientProxy clientProxy = RVProxy.get(ClientProxy.class);
            // The instanceof check keeps repeated doStartApp calls from wrapping the proxy more
            // than once.
            if (!(clientProxy instanceof HackedClientProxy)) {
                RVProxy.set(ClientProxy.class, new HackedClientProxy(clientProxy));
            }
        } else if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)".equals(signature)) {
            if (BaseNebulaInvocationHandler.canHandle()) {
                // Arguments are read by position: args[1] is the app id, args[2] the start params
                // and an optional args[3] extra info; a value of the wrong type becomes null
                // rather than failing a cast.
                String appId = args[1] instanceof String ? (String) args[1] : null;
                Bundle startParamsBundle = args[2] instanceof Bundle ? (Bundle) args[2] : null;
                Bundle extraInfo = args.length > 3 && args[3] instanceof Bundle ? (Bundle) args[3] : null;

                if (startParamsBundle == null) {
                    // An empty Bundle stands in for missing start params, so the restart below
                    // always passes a non-null bundle.
                    startParamsBundle = new Bundle();
                }

                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                AppManageService manageService = (AppManageService) microApplicationContext.findServiceByInterface(AppManageService.class.getName());

                // The package-info path runs only for a non-null outer tiny app id with no
                // description in the context and no entry in AppManageService; every other case
                // leaves the call alone.
                if (appId != null && H5AppUtil.isOuterTinyAppId(appId) && microApplicationContext.findDescriptionByAppId(appId) == null && manageService.getAppById(appId) == null) {
                    RVLogger.d(TAG, "enter hack generatePackInfoReq logic!");

                    WeakReference<Activity> topActivity = microApplicationContext.getTopActivity();

                    // Loading is shown only when the top activity is a BaseActivity or
                    // BaseFragmentActivity; any other activity, or a cleared reference, gets no
                    // indicator.
                    if (topActivity != null) {
                        Activity act = topActivity.get();
                        if (act instanceof BaseActivity) {
                            ((BaseActivity) act).startLoading();
                        } else if (act instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) act).startLoading();
                        }
                    }

                    H5Service h5Service = (H5Service) microApplicationContext.findServiceByInterface(H5Service.class.getName());
                    // The request covers exactly one app id, and the same single-id list is handed
                    // to mergeRpcHandler below.
                    PackInfoReq packInfoReq = h5Service.generatePackInfoReq(Collections.singletonList(appId));

                    manageService.mergeRpcHandler(2, Collections.singletonList(appId), packInfoReq);

                    // 手动注册应用描述，以便后续startApp
                    ApplicationDescription des = new ApplicationDescription();
                    // The description carries only an engine type and the app id.
                    des.setEngineType("H5App");
                    des.setAppId(appId);
                    microApplicationContext.addDescription(des);

                    if (topActivity != null) {
                        Activity act = topActivity.get();
                        if (act instanceof BaseActivity) {
                            ((BaseActivity) act).stopLoading();
                        } else if (act instanceof BaseFragmentActivity) {
                            ((BaseFragmentActivity) act).stopLoading();
                        }
                    }

                    // The app is started again through the five-argument overload, with null in
                    // the first and last positions.
                    microApplicationContext.startApp(null, appId, startParamsBundle, extraInfo, null);
                }
            }
        }

        return null;
    }

    @Override
    public void onCallBefore(String signature, Object target, Object[] args) {

    }

    @Override
    public void onCallAfter(String signature, Object target, Object[] args) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String signature, Object target, Object[] args) {
        return null;
    }

    private static class HackedClientProxy implements ClientProxy {
        private final ClientProxy mClientProxy;

        public HackedClientProxy(ClientProxy clientProxy) {
            this.mClientProxy = clientProxy;
        }

        @Override
        public int getLpid() {
            // Without a wrapped proxy the lite-process id comes straight from LiteProcessApi.
            return mClientProxy != null ? mClientProxy.getLpid() : LiteProcessApi.getLpid();
        }

        @Override
        public void addRecentAppForDebugMode(String envTag, String subScene, String packageId, String appId, String debugServer,
                                             String launchParams, String extraInfo) {
            // Recent-app entries are forwarded only for DEBUG or TRIAL scenes. For example, a
            // subScene of "trial" is uppercased to "TRIAL" and passed on, while any other scene is
            // only logged. An empty subScene or a missing wrapped proxy is dropped without a log.
            if (mClientProxy != null && !TextUtils.isEmpty(subScene)) {
                AppInfoScene scene = AppInfoScene.parse(subScene.toUpperCase());
                if (scene == AppInfoScene.DEBUG || scene == AppInfoScene.TRIAL) {
                    mClientProxy.addRecentAppForDebugMode(envTag, subScene, packageId, appId, debugServer, launchParams, extraInfo);
                } else {
                    RVLogger.d(TAG, "not addRecentAppForDebugMode " + envTag + " nbsn: " + subScene);
                }
            }
        }
    }
}
