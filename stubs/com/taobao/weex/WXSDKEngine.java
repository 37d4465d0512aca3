// Stand-in for Weex v1's WXSDKEngine (com.taobao.weex): keeps module and component registrations by name; runs no JavaScript.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.WXComponentRegistry;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

public class WXSDKEngine {
    private static volatile boolean sInit;

    /**
     * Only records the application and the config; unlike Weex, no JS framework is loaded here.
     */
    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
        sInit = true;
    }

    public static boolean isInitialized() {
        return sInit;
    }

    /**
     * Does nothing here; in Weex it restarts the JS framework.
     */
    public static void reload() {
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.addCustomOptions(key, value);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(moduleName, moduleClass, false);
    }

    /**
     * The global flag is ignored; every module is registered the same way.
     */
    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass, boolean global) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        return WXModuleManager.registerModule(moduleName, moduleClass);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, true);
    }

    /**
     * appendTree is ignored here.
     */
    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type or class is null");
        }
        return WXComponentRegistry.registerComponent(type, clazz);
    }

    public static boolean registerComponent(Map<String, Object> componentInfo, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent((String) componentInfo.get("type"), clazz, true);
    }
}
