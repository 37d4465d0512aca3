// Stand-in for Weex v1's WXModuleManager (com.taobao.weex.bridge): module classes by name, one module object per
// instance, calls of @JSMethod methods by name (what the JS bridge would do) and the page's activity results handed to
// the instance's modules; runs no JavaScript.
package com.taobao.weex.bridge;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXModuleManager {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WXModule>> sInstanceModules = new ConcurrentHashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    public static WXModule findModule(WXSDKInstance instance, String moduleName) {
        Class<? extends WXModule> clazz = sModules.get(moduleName);
        if (clazz == null) {
            return null;
        }
        Map<String, WXModule> modules = sInstanceModules.get(instance.getInstanceId());
        if (modules == null) {
            modules = new ConcurrentHashMap<>();
            sInstanceModules.put(instance.getInstanceId(), modules);
        }
        WXModule module = modules.get(moduleName);
        if (module == null) {
            try {
                module = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("can't create module " + moduleName, e);
            }
            module.mWXSDKInstance = instance;
            module.setModuleName(moduleName);
            modules.put(moduleName, module);
        }
        return module;
    }

    /** Calls the module method named {@code methodStr}; JSCallback arguments are handed over as they are. */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleStr, String methodStr, JSONArray args) {
        WXModule module = findModule(instance, moduleStr);
        if (module == null) {
            throw new IllegalArgumentException("no module " + moduleStr);
        }
        for (Method m : module.getClass().getMethods()) {
            JSMethod jm = m.getAnnotation(JSMethod.class);
            String name = jm != null && !JSMethod.NOT_SET.equals(jm.alias()) ? jm.alias() : m.getName();
            if ((jm == null && m.getAnnotation(WXModuleAnno.class) == null) || !name.equals(methodStr)) {
                continue;
            }
            Type[] types = m.getGenericParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Object arg = args != null && i < args.size() ? args.get(i) : null;
                if (arg == null || (types[i] instanceof Class && ((Class<?>) types[i]).isInstance(arg))) {
                    params[i] = arg;
                } else {
                    params[i] = JSON.parseObject(JSON.toJSONString(arg), types[i]);
                }
            }
            try {
                // Runs on the caller's thread; the uiThread flag of JSMethod is ignored here,
                // whereas Weex posts such methods to the main thread.
                return m.invoke(module, params);
            } catch (Exception e) {
                throw new IllegalStateException("call of " + moduleStr + "." + methodStr + " failed", e);
            }
        }
        throw new IllegalArgumentException("no method " + moduleStr + "." + methodStr);
    }

    /** Hands an activity result of the instance's page to each of its modules. */
    public static void onActivityResult(String instanceId, int requestCode, int resultCode, Intent data) {
        Map<String, WXModule> modules = sInstanceModules.get(instanceId);
        if (modules != null) {
            for (WXModule module : modules.values()) {
                module.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void destroyInstanceModules(String instanceId) {
        // Drops the instance's module objects without calling any hook on them; Weex lets each
        // module clean up first.
        sInstanceModules.remove(instanceId);
    }
}
