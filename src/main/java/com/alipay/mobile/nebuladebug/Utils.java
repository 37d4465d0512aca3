/*
 * Static helpers that decide whether the NebulaX engine is in use, globally or for one app, and
 * read an app's plugin models from PluginStorage. They also fill a new object's public fields from
 * a fastjson JSONObject. The dev config flag "h5_force_use_nebulax" overrides both engine checks.
 * Failures are caught inside each helper and turned into false or null instead of being thrown.
 */
package com.alipay.mobile.nebuladebug;

import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.NXSwitchStrategy;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * Returns true when forced by dev config, otherwise true when the switch type is anything but
     * NONE; any Throwable gives false.
     */
    public static boolean enableNebulaX() {
        if (H5DevConfig.getBooleanConfig("h5_force_use_nebulax", false)) {
            return true;
        }
        try {
            // AppInfoStorage.class is touched inside the try, so an error resolving that class is
            // caught and yields false.
            H5Log.d("H5Log", "AppInfoStorage: " + AppInfoStorage.class);
            return NXSwitchStrategy.g(H5Utils.getContext()).getSwitchType() != NXSwitchStrategy.Type.NONE;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Prefers the full sorted plugin list. If that call throws, it falls back to the single
     * highest plugin wrapped in a one-element immutable list, and returns null when that is also
     * missing or throws.
     */
    public static List<PluginModel> getAllPluginModels(String appId) {
        List<PluginModel> sortedPlugins;
        try {
            sortedPlugins = PluginStorage.getInstance().getSortedPlugins(appId);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                PluginModel pluginModel = PluginStorage.getInstance().getHighestPlugins(appId);
                if (pluginModel == null) {
                    return null;
                }
                sortedPlugins = Collections.singletonList(pluginModel);
            } catch (Throwable e2) {
                e2.printStackTrace();
                return null;
            }
        }
        return sortedPlugins;
    }

    /**
     * Same as enableNebulaX() but asks per app, with two fixed app ids (compared ignoring case)
     * always enabled.
     */
    public static boolean enableNebulaX(String appId) {
        if (H5DevConfig.getBooleanConfig("h5_force_use_nebulax", false)) {
            return true;
        }
        if ("66666692".equalsIgnoreCase(appId) || "68687209".equalsIgnoreCase(appId)) {
            return true;
        }
        try {
            H5Log.d("H5Log", "AppInfoStorage: " + AppInfoStorage.class);
            return NXSwitchStrategy.g(H5Utils.getContext()).isEnabled(appId);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Builds the object with clazz.newInstance(), so the class needs an accessible no-arg
     * constructor. getFields() covers public fields, inherited ones included. Missing keys get
     * fastjson defaults: for a class with public boolean on, int size and String name, data
     * {"on":true} gives on=true, size=0 and name=null.
     */
    public static <T> T mapToObject(Class<T> clazz, JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            T object = clazz.newInstance();
            Field[] declaredFields = clazz.getFields();
            for (Field field : declaredFields) {
                try {
                    field.setAccessible(true);
                    Class<?> clz = field.getType();
                    if (clz == boolean.class || clz == Boolean.class) {
                        field.set(object, data.getBooleanValue(field.getName()));
                    } else if (clz == long.class || clz == Long.class) {
                        field.set(object, data.getLongValue(field.getName()));
                    } else if (clz == int.class || clz == Integer.class) {
                        field.set(object, data.getIntValue(field.getName()));
                    } else if (clz == String.class) {
                        field.set(object, data.getString(field.getName()));
                    } else {
                        // Fields of any other type are left at their constructed value and only
                        // logged.
                        H5Log.w("H5Log", "mapToObject not support field type " + field.getType() + " with field: " + field.getName());
                    }
                } catch (Throwable tr) {
                    // A failure on one field is logged and the remaining fields are still filled.
                    H5Log.e("H5Log", "mapToObject exception", tr);
                }
            }
            return object;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
