/*
 * Wires stat filters into Mtop instances and holds the settings those filters read.
 * initMtopFilterMonitor stores the data type, then wires either the given Mtop or, when that is
 * null or lacks a config, every entry of the static instance map read by reflection. A config that
 * already has a filter manager gets the plugins added through addFilter. A config without one gets
 * a new HxInnerFilterManagerImpl, which places them itself. A set of wired instances stops
 * repeated init calls from adding plugins twice. The class also keeps an API output whitelist and
 * a simple-mode flag.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.util.Log;

import com.milavan.wireless.divine.plugin.MtopErrorStatPlugin;
import com.milavan.wireless.divine.plugin.MtopStatPlugin;
import com.milavan.wireless.divine.sdk.DataTypeEnum;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.framework.filter.before.ExecuteCallBeforeFilter;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;
import mtopsdk.mtop.intf.Mtop;

public class MtopStatTool {

    private static String TAG = "MtopFilterUtil";

    /**
     * Instances already wired; it is checked before wiring so repeated init calls skip them.
     */
    private static Set<Mtop> mAddedMtopFilters = new LinkedHashSet<>();
    private static Set<String> sFetchApiOutputWhiteList = new LinkedHashSet<>();

    /**
     * Stays ALL until an init overload replaces it.
     */
    private static String dataType = DataTypeEnum.ALL.getDataType();

    /**
     * 精简模式下网络统计不带 requestData/responseData；默认关闭
     */
    private static volatile boolean sEnableSimpleMode = false;

    public static boolean isEnableSimpleMode() {
        return sEnableSimpleMode;
    }

    public static String getDataType() {
        return dataType;
    }

    public static void setDataType(String dataType) {
        MtopStatTool.dataType = dataType;
    }

    /**
     * 遍历 mtop 单例添加 filter
     */
    public static void initMtopFilterMonitor() {
        // The cast picks the Mtop overload; a bare null would be ambiguous with the DataTypeEnum
        // overload.
        initMtopFilterMonitor((Mtop) null);
    }

    /**
     * 遍历 mtop 单例添加 filter
     */
    public static void initMtopFilterMonitor(DataTypeEnum dataTypeEnum) {
        initMtopFilterMonitor(null, dataTypeEnum);
    }

    /**
     * 通过指定 mtop 单例添加 filter
     */
    public static void initMtopFilterMonitor(Mtop mtop) {
        initMtopFilterMonitor(mtop, DataTypeEnum.ALL);
    }


    public static void initMtopFilterMonitor(final Mtop mtop, DataTypeEnum dataTypeEnum) {
        Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor # start");
        // The data type is stored before wiring, so it takes effect even if wiring fails.
        MtopStatTool.dataType = dataTypeEnum.getDataType();

        try {
            // A null Mtop or one without a config falls through to wiring every known instance.
            if (isMtopVaild(mtop)) {
                Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor (strategy : 指定 mtop)");
                addFilter2Mtop(mtop);
                return;
            }
            Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor (strategy : 遍历 mtop)");

            Map<String, Mtop> instanceMap = reflectMtopInstanceMap();
            int total = instanceMap != null ? instanceMap.size() : 0;
            Log.d(TAG, "HxMtopFilter >> initMtopFilterMonitor (total) = " + total);
            if (null == instanceMap) {
                return;
            }
            // An exception on one instance leaves the loop, so later instances are not wired; it
            // is caught below.
            for (Map.Entry<String, Mtop> entry : instanceMap.entrySet()) {
                Mtop item = entry.getValue();
                addFilter2Mtop(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "HxMtopFilter >> initMtopFilterMonitor # end :: exception");
        }
    }


    private static boolean addFilter2Mtop(Mtop item) {
        String instanceId = item != null ? item.getInstanceId() : null;
        // Invalid items are rejected without being recorded, so a later call can wire them once
        // they have a config.
        if (!mAddedMtopFilters.contains(item)) {
            if (!isMtopVaild(item)) {
                Log.d(TAG, "HxMtopFilter >> addFilter2Mtop failure :: (instanceId) = " + instanceId);
                return false;
            }
            if (item.getMtopConfig().filterManager != null) {
                addFilter(item.getMtopConfig().filterManager);
            } else {
                // With no manager yet, the subclass constructor inserts the plugins, so addFilter
                // is not needed here.
                item.getMtopConfig().filterManager = new HxInnerFilterManagerImpl();
            }
            mAddedMtopFilters.add(item);
            Log.d(TAG, "HxMtopFilter >> addFilter2Mtop success :: (instanceId) = " + instanceId);
            return true;
        } else {
            Log.d(TAG, "HxMtopFilter >> addFilter2Mtop contains :: (instanceId) = " + instanceId);
        }
        return false;
    }


    private static boolean isMtopVaild(Mtop mtop) {
        return mtop != null && mtop.getMtopConfig() != null;
    }

    /**
     * 反射获取 Mtop 单例 Map
     */
    private static Map<String, Mtop> reflectMtopInstanceMap() {
        Map<String, Mtop> instanceMap = null;
        try {
            Field field = Mtop.class.getDeclaredField("instanceMap");
            field.setAccessible(true);
            // Reads a static field, hence the null target; any failure returns null, and init then
            // logs a total of 0 and stops.
            instanceMap = (Map<String, Mtop>) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "HxMtopFilter >> reflectMtopInstanceMap # exception");
        }
        return instanceMap;
    }

    /**
     * Matches exactly against trimmed entries, and output itself is not trimmed, so " api" does
     * not match a whitelisted "api".
     */
    public static boolean isFetchApiOutput(String output) {
        return null != output && sFetchApiOutputWhiteList.contains(output);

    }

    public static void addFetchApiOutputWhiteList(String api) {
        if (null != api && !api.trim().equals("")) {
            sFetchApiOutputWhiteList.add(api.trim());
        }
    }

    public static void addFilter(FilterManager filterManager) {
        if (filterManager != null) {
            // The stat plugin is registered on both the before and after sides, and the error
            // plugin is added to the after side ahead of it.
            filterManager.addBefore(MtopStatPlugin.instance());
            filterManager.addAfter(MtopErrorStatPlugin.instance());
            filterManager.addAfter(MtopStatPlugin.instance());
        }
    }

    /**
     * 带统计 filter 的 filterManager，统计 filter 插在 ExecuteCallBeforeFilter 之前
     */
    public static class HxInnerFilterManagerImpl extends InnerFilterManagerImpl {
        /**
         * Edits the inherited lists in place: e.g. [A, B, Exec, C] becomes [A, B, Stat, Exec, C],
         * and with no ExecuteCallBeforeFilter the stat plugin goes first; the after list gets the
         * error plugin first and the stat plugin last.
         */
        public HxInnerFilterManagerImpl() {
            int idx = -1;
            for (int i = 0; i < beforeFilters.size(); i++) {
                if (beforeFilters.get(i) instanceof ExecuteCallBeforeFilter) {
                    idx = i;
                    break;
                }
            }
            if (idx >= 0) {
                beforeFilters.add(idx, MtopStatPlugin.instance());
            } else {
                beforeFilters.add(0, MtopStatPlugin.instance());
            }
            afterFilters.add(0, MtopErrorStatPlugin.instance());
            afterFilters.add(MtopStatPlugin.instance());
            Log.d(TAG, "HxMtopFilter >> HxInnerFilterManagerImpl (beforeFilters) = " + beforeFilters);
            Log.d(TAG, "HxMtopFilter >> HxInnerFilterManagerImpl (afterFilters) = " + afterFilters);
        }
    }

}
