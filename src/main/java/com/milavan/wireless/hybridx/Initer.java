/*
 * Bootstraps the HybridX bridge for an Android app. initApp sets the application context and
 * tracking hook, then registers the default services, the Hx API classes and two custom components
 * with their managers. It then hooks a bridge plugin or module into each chosen container engine
 * through loadHxContainer and finally initialises ActivityManagerUtil. The init and getConfig pair
 * holds one static Config, which openHybridXDemoMini reads later, and Container holds the int ids
 * that select the engines.
 */
package com.milavan.wireless.hybridx;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.minisdk.Mini;
import com.milavan.wireless.hybridx.ecology.api.alipay.HxAlipayApi;
import com.milavan.wireless.hybridx.ecology.api.api.HxApi;
import com.milavan.wireless.hybridx.ecology.api.audio.HxAudioApi;
import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseApi;
import com.milavan.wireless.hybridx.ecology.api.ble.HxBleApi;
import com.milavan.wireless.hybridx.ecology.api.blescale.HxBleScaleApi;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheApi;
import com.milavan.wireless.hybridx.ecology.api.container.HxContainerApi;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventApi;
import com.milavan.wireless.hybridx.ecology.api.file.HxFileApi;
import com.milavan.wireless.hybridx.ecology.api.image.HxImageApi;
import com.milavan.wireless.hybridx.ecology.api.location.HxLocationApi;
import com.milavan.wireless.hybridx.ecology.api.media.HxMediaApi;
import com.milavan.wireless.hybridx.ecology.api.monitor.HxMonitorApi;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkApi;
import com.milavan.wireless.hybridx.ecology.api.offine.HxOfflineApi;
import com.milavan.wireless.hybridx.ecology.api.orange.HxOrangeApi;
import com.milavan.wireless.hybridx.ecology.api.oss.HxOssApi;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaApi;
import com.milavan.wireless.hybridx.ecology.api.permission.HxPermissionApi;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterApi;
import com.milavan.wireless.hybridx.ecology.api.ruler.HxRulerApi;
import com.milavan.wireless.hybridx.ecology.api.scale.HxScaleApi;
import com.milavan.wireless.hybridx.ecology.api.share.HxShareApi;
import com.milavan.wireless.hybridx.ecology.api.tool.HxToolApi;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerApi;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentApi;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserApi;
import com.milavan.wireless.hybridx.ecology.cpt.scanner.HxScannerCpt;
import com.milavan.wireless.hybridx.ecology.cpt.test.HxTestCpt;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridUT;
import com.milavan.wireless.hybridx.framework.nativex.CustomCptManager;
import com.milavan.wireless.hybridx.framework.nativex.adapter.NativeXCptWeex;
import com.milavan.wireless.hybridx.framework.util.ActivityManagerUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.milavan.wireless.hybridx.he.mini.HeMiniActivityManager;
import com.milavan.wireless.hybridx.he.nebula.HeNebulaPlugin;
import com.milavan.wireless.hybridx.he.weex.HeWeexPlugin;
import com.milavan.wireless.hybridx.he.weex2.HeWeex2Module;
import com.milavan.wireless.hybridx.he.wv.HeWindvanePlugin;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.HashMap;

public class Initer {

    /**
     * Null until init runs, so getConfig returns null before that.
     */
    private static Config sConfig;

    public static Config getConfig() {
        return sConfig;
    }

    /**
     * Mutable holder; init stores the caller's instance rather than a copy, so field changes made
     * afterwards are seen by openHybridXDemoMini.
     */
    public static class Config {
        /**
         * appId of the HybridX demo mini app that the debug screen opens.
         */
        public String demoMiniAppId;
    }

    /**
     * Replaces any earlier config; null is accepted, and openHybridXDemoMini then only logs.
     */
    public static void init(Config config) {
        sConfig = config;
    }

    /**
     * Opens the HybridX demo mini app (Config.demoMiniAppId) in the mini container. Without a
     * configured appId only a log line is written.
     */
    public static void openHybridXDemoMini() {
        if (sConfig == null || StringUtil.isTrimEmptyOrNull(sConfig.demoMiniAppId)) {
            LogUtil.log("He", "openHybridXDemoMini: no demo mini appId");
            return;
        }
        Mini.startApp(sConfig.demoMiniAppId, null, new HashMap<String, String>());
    }

    /**
     * Order: context and tracking hook first, then API and custom component registration, then every container, then
     * ActivityManagerUtil. Each container load handles its own failure, so an absent container SDK
     * does not stop the others.
     */
    public static void initApp(Application application, IHybridUT ut) {
        ContextUtil.setContext(application);
        HeManager.getInstance().setiHybridUT(ut);
        HxServiceRegistry.registerDefaultServices(application);
        registerCustomApi();
        registerCustomCpt();
        // 初始化各个内核的加载
        loadHxContainer(Container.MINI);
        // Together with MINI above, all five containers are attempted in the fixed order MINI,
        // WEEX, WINDVANE, WEEX2, NEBULA, which differs from the numeric order of the constants.
        loadHxContainer(Container.WEEX);
        loadHxContainer(Container.WINDVANE);
        loadHxContainer(Container.WEEX2);
        loadHxContainer(Container.NEBULA);
        ActivityManagerUtil.getInstance().init(application);
    }

    /**
     * Runs the same sequence as the overload above, except that the caller's array sets which
     * containers load and in what order. Ids outside the five constants match no branch in
     * loadHxContainer and are skipped, a repeated id registers again, and an empty array loads no
     * container. A null array throws NullPointerException at the loop, after the registrations
     * have already run.
     */
    public static void initApp(Application application, IHybridUT ut, @Container int[] containers) {
        ContextUtil.setContext(application);
        HeManager.getInstance().setiHybridUT(ut);
        HxServiceRegistry.registerDefaultServices(application);
        registerCustomApi();
        registerCustomCpt();
        // 初始化各个内核的加载
        for (int i : containers) {
            loadHxContainer(i);
        }
        ActivityManagerUtil.getInstance().init(application);
    }

    /**
     * Registers 28 API classes with HeManager in this order, passing each class rather than an
     * instance.
     */
    private static void registerCustomApi() {
        HeManager.getInstance().registerHybridApi(HxApi.class);
        HeManager.getInstance().registerHybridApi(HxBaseApi.class);
        HeManager.getInstance().registerHybridApi(HxFileApi.class);
        HeManager.getInstance().registerHybridApi(HxImageApi.class);
        HeManager.getInstance().registerHybridApi(HxLocationApi.class);
        HeManager.getInstance().registerHybridApi(HxMonitorApi.class);
        HeManager.getInstance().registerHybridApi(HxNetworkApi.class);
        HeManager.getInstance().registerHybridApi(HxOrangeApi.class);
        HeManager.getInstance().registerHybridApi(HxRouterApi.class);
        HeManager.getInstance().registerHybridApi(HxToolApi.class);
        HeManager.getInstance().registerHybridApi(HxTrackerApi.class);
        HeManager.getInstance().registerHybridApi(HxUserApi.class);
        HeManager.getInstance().registerHybridApi(HxCacheApi.class);
        HeManager.getInstance().registerHybridApi(HxShareApi.class);
        HeManager.getInstance().registerHybridApi(HxOssApi.class);
        HeManager.getInstance().registerHybridApi(HxPermissionApi.class);
        HeManager.getInstance().registerHybridApi(HxAlipayApi.class);
        HeManager.getInstance().registerHybridApi(HxMediaApi.class);
        HeManager.getInstance().registerHybridApi(HxEventApi.class);
        HeManager.getInstance().registerHybridApi(HxContainerApi.class);
        HeManager.getInstance().registerHybridApi(HxUiComponentApi.class);
        HeManager.getInstance().registerHybridApi(HxBleApi.class);
        HeManager.getInstance().registerHybridApi(HxScaleApi.class);
        HeManager.getInstance().registerHybridApi(HxRulerApi.class);
        HeManager.getInstance().registerHybridApi(HxOfflineApi.class);
        HeManager.getInstance().registerHybridApi(HxPanoramaApi.class);
        HeManager.getInstance().registerHybridApi(HxBleScaleApi.class);
        HeManager.getInstance().registerHybridApi(HxAudioApi.class);
    }

    /**
     * Registers two components: the test one under the literal name "HxTestCpt" and the scanner
     * under HxScannerCpt.NAME.
     */
    private static void registerCustomCpt() {
        CustomCptManager.getInstance().registerCustomCpt("HxTestCpt", HxTestCpt.class);
        CustomCptManager.getInstance().registerCustomCpt(HxScannerCpt.NAME, HxScannerCpt.class);
    }

    public @interface Container {
        int MINI = 0;
        int WEEX = 1;
        int WINDVANE = 2;
        int NEBULA = 3;
        int WEEX2 = 4;
    }

    /**
     * A single if-else chain in which each branch logs a start line, registers that engine's
     * bridge, and then logs success, or logs failure from its catch. MINI, WINDVANE and NEBULA
     * catch Throwable, which also covers errors such as NoClassDefFoundError. WEEX catches only
     * WXException and WEEX2 only Exception, so other throwables from those two leave this method.
     * An id that matches no constant does nothing, not even a log line.
     */
    private static void loadHxContainer(@Container int container) {
        if (container == Container.MINI) {
            LogUtil.log("He", "loadHxContainer (mini) 开始");
            try {
                HeMiniActivityManager.getInstance().init();
                LogUtil.log("He", "loadHxContainer (mini) 成功");
            } catch(Throwable e) {
                e.printStackTrace();
                LogUtil.log("He", "loadHxContainer (mini) 失败");
            }
        } else if (container == Container.WEEX) {
            LogUtil.log("He", "loadHxContainer (weex) 开始");
            try {
                // Registers the module first, so a WXException from it also skips the component
                // registration on the next line.
                WXSDKEngine.registerModule("HeWeexPlugin", HeWeexPlugin.class);
                WXSDKEngine.registerComponent(NativeXCptWeex.NAME, NativeXCptWeex.class);
                LogUtil.log("He", "loadHxContainer (weex) 成功");
            } catch (WXException e) {
                LogUtil.log("He", "loadHxContainer (weex) 失败");
            }
        } else if (container == Container.WEEX2) {
            LogUtil.log("He", "loadHxContainer (weex2) 开始");
            try {
                // The Weex 2 engine gets a module only, registered under the name "HeWeex2Module".
                MUSEngine.registerModule("HeWeex2Module", HeWeex2Module.class);
                LogUtil.log("He", "loadHxContainer (weex2) 成功");
            } catch (Exception e) {
                LogUtil.log("He", "loadHxContainer (weex2) 失败");
            }
        } else if (container == Container.WINDVANE) {
            LogUtil.log("He", "loadHxContainer (windvane) 开始");
            try {
                WVPluginManager.registerPlugin("HeWindvanePlugin", HeWindvanePlugin.class, true);
                LogUtil.log("He", "loadHxContainer (windvane) 成功");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.log("He", "loadHxContainer (windvane) 失败");
            }
        } else if (container == Container.NEBULA) {
            LogUtil.log("He", "loadHxContainer (nebula) 开始");
            try {
                // Looks up H5Service by its interface name and registers a new HeNebulaPlugin with
                // its plugin manager. If the lookup returns null, getPluginManager throws
                // NullPointerException, and the Throwable catch turns that into the failure log.
                H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
                h5Service.getPluginManager().register(new HeNebulaPlugin());
                LogUtil.log("He", "loadHxContainer (nebula) 成功");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.log("He", "loadHxContainer (nebula) 失败");
            }
        }
    }

}
