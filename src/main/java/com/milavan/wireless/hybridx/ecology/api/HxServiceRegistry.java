/*
 * Registers the built-in service providers with ARouter, each as a one-route group, so the
 * facades' Autowired fields can resolve them. registerDefaultServices starts ARouter and walks
 * defaultServices in order, loading each class by name and passing it to registerService. A flag
 * checked under the class lock turns later calls into no-ops after one complete pass.
 * registerService is also the entry point a host uses to add a provider under
 * Constants.AROUTER_EXTEND_PREFIX plus the default path.
 */
package com.milavan.wireless.hybridx.ecology.api;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the default service providers at their Constants paths in ARouter, so the Hx*Sdk
 * facades' Autowired injectors find them. A host app overrides one by registering its own at the
 * AROUTER_EXTEND_PREFIX path (see {@link #registerService}).
 */
public class HxServiceRegistry {

    /**
     * Set only at the end of a full pass. If ARouter init throws, it stays false and a later call
     * tries again; it is read and written only inside the synchronized method.
     */
    private static boolean sRegistered;

    /**
     * Builds a new LinkedHashMap on each call, so callers may change it freely, and its insertion
     * order is the registration order. Keys are route paths and values are class names.
     */
    public static Map<String, String> defaultServices() {
        Map<String, String> services = new LinkedHashMap<>();
        services.put(Constants.AROUTER_PATH_BASE_SERVICE, "com.milavan.wireless.hybridx.ecology.api.base.HxBaseService");
        services.put(Constants.AROUTER_PATH_TRACKER_SERVICE, "com.milavan.wireless.trackerservice.TrackerService");
        services.put(Constants.AROUTER_PATH_USER_SERVICE, "com.milavan.wireless.userservice.UserService");
        services.put(Constants.AROUTER_PATH_NETWORK_SERVICE, "com.milavan.wireless.networkservice.NetworkService");
        services.put(Constants.AROUTER_PATH_IMG_SERVICE, "com.milavan.wireless.imgservice.ImgService");
        services.put(Constants.AROUTER_PATH_CACHE_SERVICE, "com.milavan.wireless.cacheservice.CacheService");
        services.put(Constants.AROUTER_PATH_MEDIA_SERVICE, "com.milavan.wireless.mediaservice.MediaService");
        services.put(Constants.AROUTER_PATH_FILE_SERVICE, "com.milavan.wireless.fileservice.FileService");
        services.put(Constants.AROUTER_PATH_SCALE_SERVICE, "com.milavan.wireless.scaleservice.ScaleService");
        services.put(Constants.AROUTER_PATH_BLESCALE_SERVICE, "com.milavan.wireless.blescaleservice.BleScaleService");
        services.put(Constants.AROUTER_PATH_ROUTER_SERVICE, "com.milavan.wireless.hybridx.ecology.api.router.HxRouterService");
        services.put(Constants.AROUTER_PATH_OSS_SERVICE, "com.milavan.wireless.cacheservice.OssService");
        services.put(Constants.AROUTER_PATH_EVENT_SERVICE, "com.milavan.wireless.eventservice.EventService");
        services.put(Constants.AROUTER_PATH_OFFLINE_SERVICE, "com.milavan.wireless.offlineservice.OfflineService");
        services.put(Constants.AROUTER_PATH_UI_SERVICE, "com.milavan.wireless.uiservice.UIService");
        services.put(Constants.AROUTER_PATH_BLE_SERVICE, "com.milavan.wireless.bleservice.BleService");
        services.put(Constants.AROUTER_PATH_TOOL_SERVICE, "com.milavan.wireless.toolservice.ToolService");
        services.put(Constants.AROUTER_PATH_RULER_SERVICE, "com.milavan.wireless.rulerservice.RulerService");
        services.put(Constants.AROUTER_PATH_PANORAMA_SERVICE, "com.milavan.wireless.panoramaservice.PanoramaService");
        services.put(Constants.AROUTER_PATH_LOCATION_SERVICE, "com.milavan.wireless.locationservice.LocationService");
        services.put(Constants.AROUTER_PATH_CONTAINER_SERVICE, "com.milavan.wireless.containerservice.ContainerService");
        services.put(Constants.AROUTER_PATH_MONITOR_SERVICE, "com.milavan.wireless.monitorservice.MonitorService");
        return services;
    }

    /**
     * Starts ARouter (once) and adds its own autowired service and every default provider.
     */
    public static synchronized void registerDefaultServices(Application application) {
        if (sRegistered) {
            return;
        }
        try {
            // init must come before any addRouteGroup call. ARouter$$Group$$arouter adds ARouter's
            // own group, which holds the autowired service that inject relies on.
            ARouter.init(application);
            ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        } catch (Throwable e) {
            LogUtil.log("He", "ARouter init failed: " + e.getMessage());
            // Returns without setting sRegistered, so a later call retries the whole setup.
            return;
        }
        // By name, so a service whose class is absent from this build is skipped, not fatal.
        for (Map.Entry<String, String> entry : defaultServices().entrySet()) {
            try {
                // Class.forName also runs static initialisers, so errors as well as
                // ClassNotFoundException are caught. registerService's false result is not checked
                // here.
                registerService(entry.getKey(), Class.forName(entry.getValue()));
            } catch (Throwable e) {
                LogUtil.log("He", "service " + entry.getValue() + " not available: " + e);
            }
        }
        sRegistered = true;
    }

    /**
     * Returns ARouter's result, or false when ARouter throws, as getInstance does before
     * ARouter.init has run. Only one provider is added per call, for the given path.
     */
    public static boolean registerService(String path, Class<?> providerClass) {
        try {
            return ARouter.getInstance().addRouteGroup(new HxServiceRouteGroup(path, providerClass));
        } catch (Throwable e) {
            LogUtil.log("He", "registerService " + path + " failed: " + e.getMessage());
            return false;
        }
    }
}
