/*
 * Process-wide singleton that keeps laser settings in SpUtil key-value storage. It stores the
 * laser type, which defaults to "edittext", the manually added broadcast config string, and the
 * abnormal image data JSON; both of the last two default to an empty string. Each getter and
 * setter calls SpUtil.getInstance with the context saved when the instance was first created.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.content.Context;

import com.milavan.wireless.sdk.laser.util.SpUtil;

public class LaserSettingManager {

    /**
     * 人工添加的扫描广播配置
     */
    private static final String SP_KEY_MANUAL_ADDED_BROADCAST_CONFIG = "sp_key_manual_added_broadcast_config";
    private static final String SP_KEY_ABNORMAL_IMAGE_DATA_JSON = "sp_key_abnormal_image_data_json";

    private Context context;
    private static LaserSettingManager instance;

    private LaserSettingManager(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept, and later calls ignore their argument; the callers
     * shown pass the application context.
     */
    public static LaserSettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new LaserSettingManager(context);
        }
        return instance;
    }

    public String getSettingLaserType() {
        // With nothing saved this returns "edittext", so DeliveryModeActivity checks the edittext
        // button unless an Orange hit config overrides it.
        return SpUtil.getInstance(context).getString("sp_key_laser_type", "edittext");
    }

    public void setSettingLaserType(String laserType) {
        SpUtil.getInstance(context).putString("sp_key_laser_type", laserType);
    }

    public String getManualAddedBroadcastConfig() {
        return SpUtil.getInstance(context).getString(SP_KEY_MANUAL_ADDED_BROADCAST_CONFIG, "");
    }

    public void setManualAddedBroadcastConfig(String manualAddedBroadcastConfig) {
        SpUtil.getInstance(context).putString(SP_KEY_MANUAL_ADDED_BROADCAST_CONFIG, manualAddedBroadcastConfig);
    }

    public String getAbnormalImageDataJson() {
        return SpUtil.getInstance(context).getString(SP_KEY_ABNORMAL_IMAGE_DATA_JSON, "");
    }

    public void setAbnormalImageDataJson(String abnormalImageDataJson) {
        SpUtil.getInstance(context).putString(SP_KEY_ABNORMAL_IMAGE_DATA_JSON, abnormalImageDataJson);
    }

}
