/*
 * Loads remote scanner settings from the Orange config service and turns them into local state.
 * requestRemoteConfig reads two namespaces. The laser namespace is parsed into remoteConfigs, the
 * last matching entry becomes hitConfig, and its delivery mode, broadcast list and lock flag are
 * stored through SpUtil; when nothing matches, the locally chosen settings are written back
 * instead. The abnormal-scan namespace sets the CapturePictConfig flags for the current device
 * brand. When a namespace is empty at request time, a listener parses it once content arrives.
 */
package com.milavan.wireless.sdk.laser.orange;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.divine.plugin.util.SystemUtil;
import com.milavan.wireless.sdk.laser.ScanLaserSDK;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastConfig;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastInfo;
import com.milavan.wireless.sdk.laser.capturepict.CapturePictConfig;
import com.milavan.wireless.sdk.laser.setting.LaserSettingManager;
import com.milavan.wireless.sdk.laser.util.ContextUtil;
import com.milavan.wireless.sdk.laser.util.LogUtil;
import com.milavan.wireless.sdk.laser.util.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrangeConfigManager {
    private static OrangeConfigManager instance;
    private Context context;
    public static final String ORANGE_NAME_SPACE = "scan_laser_sdk_config";
    public static final String ORANGE_NAME_ABNORMAL_SCAN_CONFIG = "abnormal_scan_config";
    private JSONObject remoteConfigs;
    /**
     * Holds the result of the last parse. It is null before any parse and whenever no entry
     * matches.
     */
    private LaserScanOrangeConfig.Config hitConfig = null;
    private static final String SP_KEY_ORANGE_VERSION = "sp_key_orange_version";
    private static final String SP_KEY_ORANGE_NOT_ALLOW_CHANGE = "sp_key_orange_not_allow_change";
    private static final String SP_KEY_MANUAL_ADDED_BROADCAST_MERGE_ORANGE = "sp_key_manual_added_broadcast_merge_orange";
    private static final String SP_KEY_LASER_TYPE_MERGE_ORANGE = "sp_key_laser_type_merge_orange";
    private Gson gson = new Gson();

    private OrangeConfigManager(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for all SpUtil access; contexts passed later
     * are ignored.
     */
    public static OrangeConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrangeConfigManager(context);
        }
        return instance;
    }

    public LaserScanOrangeConfig.Config getHitConfig() {
        return hitConfig;
    }

    /**
     * 请求远程配置
     */
    public void requestRemoteConfig() {
        // 强制检查更新
        OrangeConfig.getInstance().forceCheckUpdate();
        // A non-empty cached value is parsed at once; otherwise a listener waits for updates.
        String orangeContent = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_SPACE, null);
        if(TextUtils.isEmpty(orangeContent)){
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME_SPACE}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    // An update is applied only when configVersion differs from the version stored
                    // by the last applied update, so a repeated push of the same version is
                    // skipped. An update with no version is ignored.
                    String version = map.get("configVersion");
                    if (version == null) {
                        return;
                    }
                    if (!version.equals(getOrangeVersion())) {
                        String content = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_SPACE, null);
                        parseLaserConfig(content);
                        setOrangeVersion(version);
                    }
                }
            }, false);
        }else {
            parseLaserConfig(orangeContent);
        }

        String abnormalContent = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_ABNORMAL_SCAN_CONFIG, null);
        if(TextUtils.isEmpty(abnormalContent)){
            // Unlike the laser namespace, this listener reparses on every update, with no version
            // check.
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME_ABNORMAL_SCAN_CONFIG}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    // 设置异常配置
                    String abnormalConfigOrange = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_ABNORMAL_SCAN_CONFIG, null);
                    parseAbnormalConfig(abnormalConfigOrange);
                }
            }, false);
        }else {
            parseAbnormalConfig(abnormalContent);
        }
    }

    /**
     * Empty or invalid JSON leaves CapturePictConfig unchanged. Only the block for the current
     * Build.BRAND is applied, matched case-insensitively against the two brand names below; any
     * other brand changes nothing.
     */
    private void parseAbnormalConfig(String content){
        JSONObject config = null;
        if(!TextUtils.isEmpty(content)){
            try {
                config = JSON.parseObject(content);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        if (config == null){
            return;
        }

        if (config.containsKey("abnormalScanConfig")){
            JSONObject abnormalScanConfig = config.getJSONObject("abnormalScanConfig");
            if (abnormalScanConfig == null){
                return;
            }

            if (Build.BRAND.equalsIgnoreCase("iData")){
                JSONObject idataConfig = abnormalScanConfig.getJSONObject("iDataConfig");
                if (idataConfig == null){
                    return;
                }
                setConfigToUploadManager(idataConfig);
            } else if (Build.BRAND.equalsIgnoreCase("SEUIC")){
                JSONObject seuicConfig = abnormalScanConfig.getJSONObject("seuicConfig");
                if (seuicConfig == null){
                    return;
                }
                setConfigToUploadManager(seuicConfig);
            }
        }
    }

    /**
     * Only keys present in the JSON overwrite the static flags; absent keys keep their values. For
     * example, {"enableCapture":false} turns capture off and leaves the upload flags and
     * scanTimeOut as they were.
     */
    private void setConfigToUploadManager(JSONObject config){
        if (config.containsKey("enableUploadWhenCancel")){
            CapturePictConfig.enableUploadWhenCancel = config.getBoolean("enableUploadWhenCancel");
        }

        if (config.containsKey("enableUploadWhenTimeout")){
            CapturePictConfig.enableUploadWhenTimeout = config.getBoolean("enableUploadWhenTimeout");
        }

        if (config.containsKey("scanTimeOut")){
            CapturePictConfig.scanTimeOut = config.getInteger("scanTimeOut");
        }

        if (config.containsKey("enableCapture")){
            CapturePictConfig.enableCaptureAbnormalPict = config.getBoolean("enableCapture");
        }
    }

    /**
     * On unparsable content, remoteConfigs keeps its earlier value, so hit() still evaluates the
     * last good config.
     */
    private void parseLaserConfig(String content){
        JSONObject config = null;
        if (!TextUtils.isEmpty(content)){
            try {
                config = JSON.parseObject(content);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (config != null) {
            remoteConfigs = config;
            LogUtil.d("OrangeConfigManager ## requestRemoteConfig (async) success");
        } else {
            LogUtil.d("OrangeConfigManager ## requestRemoteConfig (async) failure");
        }
        // 预取命中结果
        hitConfig = hit();
        if (hitConfig != null){
            // 命中Orange配置
            setDeliveryMode(hitConfig);
            setBroadcastInfoList(hitConfig);
            setNotAllowChange(hitConfig);
        }else {
            // 使用本地配置，清除之前合入配置
            setLaserTypeMergeOrange(LaserSettingManager.getInstance(context).getSettingLaserType());
            setManualAddBroadcastMergeOrange(LaserSettingManager.getInstance(context).getManualAddedBroadcastConfig());
            setNotAllowChange(false);
        }
    }

    /**
     * 命中判断
     */
    private boolean isHit(LaserScanOrangeConfig orangeConfig) {
        // An entry matches only if every non-blank target field agrees with this device; blank
        // fields act as wildcards, and all=true matches everything. Brand and model compare
        // trimmed and case-insensitively, while the other fields compare trimmed and
        // case-sensitively.
        if (orangeConfig == null) {
            return false;
        }

        LaserScanOrangeConfig.Target target = orangeConfig.getTarget();
        if (target == null) {
            return false;
        }

        if (target.isAll()) {
            return true;
        }

        String hitBrand = target.getDeviceBrand();
        if (hitBrand != null && !TextUtils.isEmpty(hitBrand.trim())) {
            String curBrand = SystemUtil.getDeviceBrand();
            if (!hitBrand.trim().toUpperCase().equals(curBrand.toUpperCase())) {
                return false;
            }
        }

        String hitModel = target.getDeviceModel();
        if (hitModel != null && !TextUtils.isEmpty(hitModel.trim())) {
            // A model never matches on its own; the target must also name this device's brand. For
            // example, a blank brand with model "X1" fails.
            if (hitBrand != null && hitBrand.trim().toUpperCase().equals(SystemUtil.getDeviceBrand().toUpperCase())) {
                String curModel = SystemUtil.getSystemModel();
                if (!hitModel.trim().toUpperCase().equals(curModel.toUpperCase())) {
                    return false;
                }
            } else {
                return false;
            }
        }

        String appVersion = target.getAppVersion();
        if (appVersion != null && !TextUtils.isEmpty(appVersion.trim())) {
            String curAppVersion = ScanLaserSDK.getInstance().getAppVersion();
            // appVersion matches either as the exact app version or as a comma-separated list that
            // contains the app key. For example, "a, b" matches app key "b" after trimming.
            if (!appVersion.trim().equals(curAppVersion) && !isVersionMatch(appVersion)) {
                return false;
            }
        }

        String userId = target.getUserId();
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            String curUserId = ScanLaserSDK.getInstance().getUserId();
            if (!userId.trim().equals(curUserId)) {
                return false;
            }
        }

        String hitUtdId = target.getUtdid();
        if (hitUtdId != null && !TextUtils.isEmpty(hitUtdId.trim())) {
            String curUtdId = ScanLaserSDK.getInstance().getUtdid();
            if (!hitUtdId.trim().equals(curUtdId)) {
                return false;
            }
        }

        String sdkVersion = target.getSdkVersion();
        // A non-blank sdkVersion must equal this literal; any other value rules the entry out.
        if (sdkVersion != null && !TextUtils.isEmpty(sdkVersion.trim()) && !sdkVersion.trim().equals("0.0.0.62")) {
            return false;
        }

        return true;
    }

    private boolean isVersionMatch(String appVersion) {
        if(TextUtils.isEmpty(appVersion)){
            return false;
        }
        String[] versions = appVersion.split(",");
        if(versions != null && versions.length > 0){
            String curAppKey = ScanLaserSDK.getInstance().getAppKey();
            for (String s : versions) {
                if(s != null && s.trim().equals(curAppKey)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取最后一个命中的项
     */
    private LaserScanOrangeConfig.Config hit() {
        // Walks laserScanConfig from the end, so when several entries match the later one wins:
        // entries [all=true, brand=this device] yield the second. Each element is round-tripped
        // through JSON text to bind it to LaserScanOrangeConfig, and any exception ends the walk
        // with null.
        try {
            if (remoteConfigs == null || !remoteConfigs.containsKey("laserScanConfig")) {
                return null;
            }
            JSONArray arr = remoteConfigs.getJSONArray("laserScanConfig");
            int len = arr.size();
            for (int i = len - 1; i >= 0; i--) {
                JSONObject configJsonObject = arr.getJSONObject(i);
                LaserScanOrangeConfig config = JSONObject.parseObject(configJsonObject.toJSONString(), LaserScanOrangeConfig.class);
                if (this.isHit(config)) {
                    return config.getConfig();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps delivery mode "1" to broadcast and "0" to edittext. Any other value, or null, leaves
     * the stored type unchanged, as does a null ContextUtil context.
     */
    private void setDeliveryMode(LaserScanOrangeConfig.Config config){
        if (ContextUtil.getContext() == null || config == null){
            return;
        }
        String orangeMode = config.getDeliveryMode();
        if (orangeMode == null) {
            return;
        }
        if (orangeMode.equals("1")) {
            // 广播
            setLaserTypeMergeOrange("broadcast");
        } else if (orangeMode.equals("0")){
            // EditText
            setLaserTypeMergeOrange("edittext");
        }
    }

    private void setNotAllowChange(LaserScanOrangeConfig.Config config){
        if (config == null){
            return;
        }
        boolean res = config.isNotAllowChange();
        setNotAllowChange(res);
    }

    /**
     * Merges the pushed list into the stored merged list. An entry flagged delete is removed from
     * that list and its action is dropped from BroadcastConfig.configs; any other entry replaces
     * an equal one or is appended. Equality follows BroadcastInfo.equals. A missing or empty
     * pushed list leaves storage untouched.
     */
    private void setBroadcastInfoList(LaserScanOrangeConfig.Config config){
        if (config == null){
            return;
        }
        List<BroadcastInfo> broadcastInfoList = config.getBroadcastInfoList();
        if (broadcastInfoList == null || broadcastInfoList.size() == 0){
            return;
        }

        // 先取出已合并的配置，再按下发项删除或去重后追加
        List<BroadcastInfo> orangeEnableList = new ArrayList<>();
        String merge = getManualAddBroadcastMergeOrange();
        if(!TextUtils.isEmpty(merge)){
            List<BroadcastInfo> orangeSettings = gson.fromJson(merge, new TypeToken<List<BroadcastInfo>>(){}.getType());
            if(orangeSettings != null && orangeSettings.size() > 0){
                orangeEnableList.addAll(orangeSettings);
            }
        }

        for (BroadcastInfo broadcastInfo : broadcastInfoList) {
            if(broadcastInfo.delete){
                orangeEnableList.remove(broadcastInfo);
                removeConfigFromCode(broadcastInfo);
            }else {
                if(orangeEnableList.contains(broadcastInfo)){
                    orangeEnableList.remove(broadcastInfo);
                }
                // Removing first and then adding keeps a single copy and moves the newest pushed
                // version to the end.
                orangeEnableList.add(broadcastInfo);
            }
        }
        setManualAddBroadcastMergeOrange(gson.toJson(orangeEnableList));
    }

    private void removeConfigFromCode(BroadcastInfo broadcastInfo) {
        // Iterator.remove lets keys be dropped while walking the key set; every key equal to the
        // action is removed.
        Iterator<String> iterator = BroadcastConfig.configs.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (next != null && next.equals(broadcastInfo.action)) {
                iterator.remove();
            }
        }
    }

    public String getOrangeVersion(){
        return SpUtil.getInstance(context).getString(SP_KEY_ORANGE_VERSION, null);
    }

    public void setOrangeVersion(String orangeVersion){
        SpUtil.getInstance(context).putString(SP_KEY_ORANGE_VERSION, orangeVersion);
    }

    /**
     * The lock flag pushed by remote config. It defaults to false and is reset to false whenever
     * no entry matches.
     */
    public boolean getNotAllowChange(){
        return SpUtil.getInstance(context).getBoolean(SP_KEY_ORANGE_NOT_ALLOW_CHANGE, false);
    }

    public void setNotAllowChange(boolean orangeNotAllowChange){
        SpUtil.getInstance(context).putBoolean(SP_KEY_ORANGE_NOT_ALLOW_CHANGE, orangeNotAllowChange);
    }

    /**
     * Stored as a Gson JSON list; returns an empty string when nothing has been merged.
     */
    public String getManualAddBroadcastMergeOrange(){
        return SpUtil.getInstance(context).getString(SP_KEY_MANUAL_ADDED_BROADCAST_MERGE_ORANGE, "");
    }
    public void setManualAddBroadcastMergeOrange(String settingMerge){
        SpUtil.getInstance(context).putString(SP_KEY_MANUAL_ADDED_BROADCAST_MERGE_ORANGE, settingMerge);
    }

    public String getLaserTypeMergeOrange(){
        // Defaults to edittext when nothing is stored.
        return SpUtil.getInstance(context).getString(SP_KEY_LASER_TYPE_MERGE_ORANGE, "edittext");
    }
    public void setLaserTypeMergeOrange(String setting){
        SpUtil.getInstance(context).putString(SP_KEY_LASER_TYPE_MERGE_ORANGE, setting);
    }
}
