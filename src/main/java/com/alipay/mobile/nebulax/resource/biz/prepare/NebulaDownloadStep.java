/*
 * Overrides the offline step's main-package check with two shortcuts before the base download:
 * installing a preset package whose version matches the app, or preloading through the CCDN
 * package service. In the CCDN path the step locks the prepare controller and waits until every
 * monitored resource is reported ready. It then records timing and locality flags and unlocks to
 * move on, and a failed preload falls back to the base check. Each started app's TinyAppInfo is
 * kept in a static map under its start token, and a static IPC listener removes the entry by
 * client id and reports app exit when that client unregisters.
 */
package com.alipay.mobile.nebulax.resource.biz.prepare;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.ariver.app.ipc.IpcServerUtils;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ParcelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.ariver.resource.prepare.steps.DownloadStep;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.PresetUtil;
import com.alipay.mobile.network.ccdn.api.AsynExecResult;
import com.alipay.mobile.network.ccdn.api.CCDN;
import com.alipay.mobile.network.ccdn.api.CCDNContext;
import com.alipay.mobile.network.ccdn.api.PackageService;
import com.alipay.mobile.network.ccdn.api.PreloadListener;
import com.alipay.mobile.network.ccdn.api.TinyAppInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NebulaDownloadStep extends DownloadStep {

    private static final String TAG = "NebulaX.AriverInt:NebulaDownloadStep";

    /**
     * Shared by all step instances and guarded by synchronizing on itself; both the put in
     * tryCcdnPreload and the removal on unregister take this lock.
     */
    private static final LongSparseArray<TinyAppInfo> tinyAppInfos = new LongSparseArray<>();

    static {
        IpcChannelManager.getInstance().registerClientListener(new IpcChannelManager.ClientListener() {
            @Override
            public void onRegister(long clientId, IIpcChannel channel) {
            }

            @Override
            public void onUnRegister(long clientId) {
                synchronized (tinyAppInfos) {
                    try {
                        TinyAppInfo info = tinyAppInfos.get(clientId);
                        // The entry is removed before onAppExit is called, so it is dropped even
                        // if the exit report throws.
                        tinyAppInfos.remove(clientId);
                        if (null != info) {
                            CCDN.createContext().getPackageService(false).onAppExit(info);
                        }
                    } catch (Throwable e) {
                        RVLogger.w(TAG, "ccdn onAppExit exception!", e);
                    }
                }
            }
        });
    }

    /**
     * Also returned by getMonitorResources, so this is the set the package service watches;
     * pendingResources is a shrinking copy of it.
     */
    private final Set<String> waitResources = new HashSet<>();
    private final Set<String> entryFiles = new HashSet<>();

    /**
     * Builds the paths that must be ready before start: always "/appConfig.json", plus each name
     * from the h5_necessaryResList config prefixed with "/". When the start params set
     * appxRouteFramework to yes with a non-empty appxRouteBizPrefix and h5_prefixNecessaryRes is
     * "yes" (its default), each entry file already in the set is replaced by its prefixed form.
     */
    private void collectWaitResources(Bundle ext) {
        waitResources.add("/appConfig.json");//must appconfig
        entryFiles.add("index.js");
        entryFiles.add("index.html");
        entryFiles.add("index.worker.js");
        // A failure reading the config list is only logged, keeping whatever was already added.
        try {
            //get necessary res
            JSONArray resources = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_necessaryResList");
            if (resources != null && resources.size() > 0) {
                int count = resources.size();
                for (int i = 0; i < count; i++) {
                    waitResources.add("/" + resources.getString(i));
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "read h5_necessaryResList exception", e);
        }
        if ("YES".equalsIgnoreCase(BundleUtils.getString(ext, "appxRouteFramework"))
                && BundleUtils.contains(ext, "appxRouteBizPrefix")
                && "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_prefixNecessaryRes", "yes"))) {
            String bizPrefix = BundleUtils.getString(ext, "appxRouteBizPrefix");
            if (!TextUtils.isEmpty(bizPrefix)) {
                for (String key : entryFiles) {
                    // Example: with "index.js" listed and prefix "biz/", "/index.js" becomes
                    // "/biz/index.js"; entry files not already in the set are not added.
                    if (waitResources.contains("/" + key) && waitResources.remove("/" + key)) {
                        RVLogger.d(TAG, "add key = " + key);
                        waitResources.add("/" + bizPrefix + key);
                    }
                }
            }
        }
    }

    @Override
    protected void checkMainPackage(final PrepareController controller, final PrepareContext context, final com.alibaba.ariver.resource.api.prepare.PrepareCallback callback) {
        final AppModel appModel = context.getAppModel();
        // Without an app model neither shortcut can be chosen, so the base check runs unchanged.
        if (appModel == null) {
            super.checkMainPackage(controller, context, callback);
            return;
        }
        final RVResourcePresetProxy.PresetPackage presetPackage = PresetUtil.getPresetPackage(appModel.getAppId());
        // The preset is used only when its version equals the app version exactly; otherwise the
        // CCDN path is tried.
        if (presetPackage != null && TextUtils.equals(presetPackage.getVersion(), appModel.getAppVersion())) {
            RVLogger.d(TAG, "checkMainPackage find preset package! " + appModel.getAppId() + ", " + appModel.getAppVersion());
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    AppModel appModelReally = appModel;
                    //真正解压
                    boolean isTinySoloPackage = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModelReally);
                    if (isTinySoloPackage) {
                        appModelReally = ParcelUtils.parcelAndUnParcel(appModel);
                        InternalUtils.setAppxNgPackageSolo(appModelReally, false);
                    }
                    boolean result = InternalUtils.installApp(appModelReally, presetPackage.getInputStream());
                    RVLogger.d(TAG, "checkMainPackage unzip preset package result: " + result);
                    // With a null callback nothing follows the install, neither unlock nor
                    // fallback.
                    if (callback != null) {
                        if (result) {
                            context.getStartParams().putBoolean("is_local", true);
                            unlockAndMoveToNext(controller);
                        } else {
                            // A failed install falls back to the base main-package check, run on
                            // this IO thread.
                            NebulaDownloadStep.super.checkMainPackage(controller, context, callback);
                        }
                    }
                }
            });
        } else {
            // False means the CCDN path did not take over, so the failure flag is recorded and the
            // base check runs; recording the flag has its own try so it cannot block the fallback.
            if (!tryCcdnPreload(controller, context, callback, appModel)) {
                try {
                    context.getPrepareData().getData().putBoolean("ccdnPrePareFail", true);
                } catch (Throwable t) {
                    RVLogger.w(TAG, "ccdn log exception, just ignore it!" + t.getMessage());
                }
                super.checkMainPackage(controller, context, callback);
            }
        }
    }

    /**
     * Returns true only when a package service exists and accepts the app, after which the preload
     * listener drives the step's completion. Returns false when ClientEnvUtils.isAppInside() is
     * true, when the service is null, when the app is not enabled, or on any exception, which also
     * sets ccdnPrePareFail.
     */
    private boolean tryCcdnPreload(final PrepareController controller, final PrepareContext context, final PrepareCallback callback, AppModel appModel) {
        if (ClientEnvUtils.isAppInside()) {
            return false;
        }
        try {
            CCDNContext ccdnContext = CCDN.createContext();
            appModel.getAppInfoModel();
            final TinyAppInfo tinyAppInfo = AppInfoUtil.getTinyAppInfo(appModel);
            PackageService packageService = ccdnContext.getPackageService(true);
            if (null != packageService) {
                if (!packageService.isEnabled(tinyAppInfo)) {
                    RVLogger.d(TAG, context.getAppId() + " not in ccdn white list!");
                    return false;
                } else {
                    collectWaitResources(context.getStartParams());
                    RVLogger.d(TAG, "go into ccdn procedure finally WAIT_RESOURCES: " + waitResources);
                    synchronized (tinyAppInfos) {
                        // Recorded so the IPC unregister listener can report app exit for this
                        // start.
                        tinyAppInfos.put(context.getStartToken(), tinyAppInfo);//记录这个tinyAppInfo
                    }
                    // A copy, so ready callbacks can shrink it while waitResources stays whole for
                    // getMonitorResources.
                    final Set<String> pendingResources = new HashSet<>(waitResources);
                    // Set only once the service reports a download, deciding is_local and whether
                    // a download end time is written.
                    final AtomicBoolean hasDownload = new AtomicBoolean(false);
                    packageService.onAppStart(tinyAppInfo);
                    // Locked before preload starts so the controller waits until onResourceReady
                    // unlocks it.
                    controller.lock(this);
                    packageService.preload(tinyAppInfo, new PreloadListener() {
                        @Override
                        public Set<String> getMonitorResources() {
                            return waitResources;
                        }

                        @Override
                        public void onResourceReady(Set<String> resources) {
                            RVLogger.d(TAG, "ccdn preload onResourceReady: " + resources);
                            // Ready callbacks may come more than once; each removes the reported
                            // paths, and the step moves on once none remain.
                            synchronized (pendingResources) {
                                pendingResources.removeAll(resources);
                            }
                            if (pendingResources.isEmpty()) {
                                RVLogger.d(TAG, "ccdn preload waitResources empty now moveToNext, hasDownload: " + hasDownload.get());
                                if (hasDownload.get()) {
                                    context.getPrepareData().setDownloadEndTime(System.currentTimeMillis());
                                }
                                onDownloadFinish(context);
                                // is_local is true when every resource was ready without a
                                // download.
                                context.getStartParams().putBoolean("is_local", !hasDownload.get());
                                context.getSceneParams().putBoolean("enableCCDN", true);
                                unlockAndMoveToNext(controller);
                            }
                        }

                        @Override
                        public void onStartDownloading() {
                            RVLogger.d(TAG, "ccdn preload onStartDownloading");
                            // The timeout and loading UI start only when a download is actually
                            // needed; a preload served locally shows neither.
                            controller.postTimeOut(context.getTimeout());
                            callback.showLoading(true, context.getEntryInfo());
                            context.getPrepareData().setDownloadTime(System.currentTimeMillis());
                            context.getPrepareData().getData().putLong("ccdnPrePareStart", System.currentTimeMillis());
                            hasDownload.set(true);
                            onDownloadStart(context);
                        }

                        @Override
                        public void onMetrics(String key, String value) {
                            IpcServerUtils.addAttrToClient(context.getAppId(), context.getStartToken(), key, value);
                        }

                        @Override
                        public void onCompleted(AsynExecResult<Void> result) {
                            RVLogger.d(TAG, "ccdn preload onCompleted isSuccess: " + result.isSuccess());
                            context.getPrepareData().getData().putLong("ccdnPrePareEnd", System.currentTimeMillis());
                            // Only failure is handled here, since on success onResourceReady moves
                            // the step on; failure sets the flag and retries through the base
                            // check, swallowing any exception it throws.
                            if (!result.isSuccess()) {
                                context.getPrepareData().getData().putBoolean("ccdnPrePareFail", true);
                                try {
                                    NebulaDownloadStep.super.checkMainPackage(controller, context, callback);
                                } catch (Throwable t) {
                                    // ignore
                                }
                            }
                        }
                    });
                }
            } else {
                return false;
            }
            return true;
        } catch (Throwable t) {
            RVLogger.w(TAG, "ccdn load exception, just ignore it!" + t.getMessage());
            context.getPrepareData().getData().putBoolean("ccdnPrePareFail", true);
        }
        return false;
    }
}
