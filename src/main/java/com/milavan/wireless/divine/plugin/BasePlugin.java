/*
 * Base for diagnostic plugins that merge a caller's map over common time, network and device
 * fields and send it. upload sends to both SlsLog and HunterTrack, uploadSls sends only to SlsLog,
 * and uploadEventTracking uses a flatter field set and sends only to HunterTrack. Because the
 * caller's map is merged last, its keys override the basic ones, and fields named by
 * DiagnoseSDK.getFilterDataFields are blanked before sending. eventTime fixes the reported time
 * when the plugin is built, unless a subclass resets it to 0, in which case each upload uses the
 * current time.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.divine.ping.PingManager;
import com.milavan.wireless.divine.ping.PingNetResult;
import com.milavan.wireless.divine.plugin.util.CollectionInfoUtil;
import com.milavan.wireless.divine.plugin.util.NetUtil;
import com.milavan.wireless.divine.plugin.util.SystemUtil;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.support.sls.SlsLog;
import com.ta.utdid2.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePlugin {

    /**
     * Millisecond precision followed by the numeric zone offset from the Z pattern letter.
     */
    public static final String FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND = "yyyy-MM-dd HH:mm:ss.SSS,Z";

    /** 事件时间 */
    public long eventTime = 0;

    /**
     * Records creation time; basicInfo then reports this fixed time on every upload from this
     * instance.
     */
    protected BasePlugin(){
        this.eventTime = System.currentTimeMillis();
    }

    /**
     * The page name default is applied before filtering. eventName and pageName in the caller's
     * map must be Strings if present, or the casts throw.
     */
    public void upload(Map map) {
        Map dataMap = basicInfo();
        dataMap.putAll(map);
        checkPageName(dataMap);
        filterFiledName(dataMap);
        SlsLog.upload(dataMap);
        String eventName = (String) map.get("eventName");
        eventName = TextUtils.isEmpty(eventName)? "event_CNWDiagnoseMonitor" : eventName;
        String pageName = (String) map.get("pageName");
        // Puts the caller's pageName back after filterFiledName may have blanked it, so
        // HunterTrack still gets it.
        if (!TextUtils.isEmpty(pageName)) {
            dataMap.put("pageName", pageName);
        }
        HunterTrack.getInstance().hit(eventName, null, dataMap);
    }

    public void uploadSls(Map map) {
        Map dataMap = basicInfo();
        dataMap.putAll(map);
        filterFiledName(dataMap);
        SlsLog.upload(dataMap);
    }
    public void uploadEventTracking(Map map) {
        Map dataMap = eventTrackingBasicInfo();
        dataMap.putAll(map);
        checkPageName(dataMap);
        filterFiledName(dataMap);
        String eventName = (String) map.get("eventName");
        eventName = TextUtils.isEmpty(eventName)? "event_CNWDiagnoseMonitor" : eventName;
        String pageName = (String) map.get("pageName");
        if (!TextUtils.isEmpty(pageName)) {
            dataMap.put("pageName", pageName);
        }
        HunterTrack.getInstance().hit(eventName, null, dataMap);
    }

    /**
     * Keys listed in the filter are kept but their values are replaced with an empty string. Keys
     * that are not present are not added.
     */
    public void filterFiledName(Map dataMap) {
        String[] filters = DiagnoseSDK.getFilterDataFields();
        if(filters != null) {
            for (String field : filters) {
                if (dataMap.containsKey(field)) {
                    dataMap.put(field, "");
                }
            }
        }
    }

    /**
     * A missing or null pageName becomes "MONITOR_DEFAULT_PAGE"; any other value is stored through
     * toString.
     */
    public void checkPageName(Map dataMap){
        Object pageNameObj = dataMap.get("pageName");

        String pageName = "MONITOR_DEFAULT_PAGE";
        if(pageNameObj != null){
            pageName = pageNameObj.toString();
        }

        dataMap.put("pageName", pageName);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract String getPluginName();

    protected Map basicInfo(){
        Map dataMap = new HashMap();
        try {
            // This value is always overwritten on success. If formatting throws, the empty catch
            // leaves eventTime out of the map.
            String eventTimeStr = String.valueOf(System.currentTimeMillis());

            if (eventTime == 0) {
                eventTimeStr = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND).format(new Date());
            } else {
                eventTimeStr = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND).format(new Date(eventTime));
            }
            dataMap.put("eventTime", eventTimeStr);
        }catch (Exception ex){

        }

        JSONObject netStatus = new JSONObject();
        netStatus.put("networkType", NetUtil.getNetworkType());

        netStatus.put("networkStrength", NetUtil.getNetworkStrength());

        // Reads the result shared by every PingManager; until one ping finishes, ping and
        // pingError are absent.
        PingNetResult pingNetResult = PingManager.getPingNetResult();
        if(pingNetResult != null){
            // Holds 0 when the average time could not be parsed.
            netStatus.put("ping", pingNetResult._time);
            netStatus.put("pingError", pingNetResult.msg);
        }
        // Queried a second time, overwriting the value put a few lines earlier.
        String networkStrength = NetUtil.getNetworkStrength();
        netStatus.put("networkStrength", networkStrength);

        dataMap.put("netStatus", netStatus.toJSONString());

        JSONObject deviceInfo = new JSONObject();

        deviceInfo.put("deviceType", SystemUtil.getDeviceBrand());
        deviceInfo.put("deviceModel", SystemUtil.getSystemModel());
        deviceInfo.put("appOSVersion", SystemUtil.getSystemVersion());

        dataMap.put("deviceInfo", deviceInfo.toJSONString());

        dataMap.put("appOSName", "android");

        dataMap.put("deviceId", UTDevice.getUtdid(DiagnoseSDK.getContext()));
        dataMap.put("appDebug", DiagnoseSDK.isDebug());
        // Merged last, so collected keys override any basic field of the same name.
        dataMap.putAll(CollectionInfoUtil.collectInfo());
        return dataMap;
    }
    /**
     * Puts network and device values at the top level instead of in JSON strings, and adds no ping
     * data and no debug flag.
     */
    protected Map eventTrackingBasicInfo(){
        Map dataMap = new HashMap();
        try {
            String eventTimeStr = String.valueOf(System.currentTimeMillis());
            if (eventTime == 0) {
                eventTimeStr = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND).format(new Date());
            } else {
                eventTimeStr = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND).format(new Date(eventTime));
            }
            dataMap.put("eventTime", eventTimeStr);
        }catch (Exception ex){

        }

        dataMap.put("networkType", NetUtil.getNetworkType());
        dataMap.put("networkStrength", NetUtil.getNetworkStrength());

        dataMap.put("deviceId", UTDevice.getUtdid(DiagnoseSDK.getContext()));

        dataMap.put("os", "android");
        dataMap.put("deviceModel", SystemUtil.getSystemModel());
        dataMap.put("deviceType", SystemUtil.getDeviceBrand());
        dataMap.put("osVersion", SystemUtil.getSystemVersion());
        dataMap.putAll(CollectionInfoUtil.eventTrackingCollectInfo());
        return dataMap;
    }
}
