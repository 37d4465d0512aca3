/*
 * Hooks the network log plugin into every Mtop instance in the library's static instance map at
 * the moment initMtopLog runs; instances created later are not covered.
 */
package com.weldaro.rider.netlog.mtoplog;

import java.lang.reflect.Field;
import java.util.Map;

import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.intf.Mtop;

public class MtopLog {
    public static void initMtopLog(){
        // A reflection failure yields null and the loop is skipped, so initialisation does
        // nothing.
        Map<String, Mtop> mtopMap = reflectMtopInstanceMap();
        if(mtopMap != null){
            for (Map.Entry<String, Mtop> entry : mtopMap.entrySet()) {
                addFilter2Mtop(entry.getValue());
            }
        }
    }

    private static void addFilter2Mtop(Mtop mtop) {
        // Instances without a config are passed over.
        if (mtop != null && mtop.getMtopConfig() != null) {
            addFilter(mtop.getMtopConfig().filterManager);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Mtop> reflectMtopInstanceMap() {
        Class<Mtop> clazz = Mtop.class;
        Field field;
        try {
            // instanceMap is a static field, so field.get takes a null receiver.
            field = clazz.getDeclaredField("instanceMap");
            field.setAccessible(true);
            return (Map<String, Mtop>) field.get(null);
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    public static void addFilter(FilterManager filterManager) {
        if (filterManager != null) {
            filterManager.addBefore(MtopPlugin.instance());
            filterManager.addAfter(MtopPlugin.instance());
        }
    }
}
