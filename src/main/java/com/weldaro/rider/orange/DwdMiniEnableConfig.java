/*
 * Stores which sites may use the mini app, from the dwd_mini_enable OrangeConfig namespace: an
 * enableAll flag and a JSON array of sites, both kept as strings through ShareStoreHelper. Updates
 * re-read the namespace and overwrite both values. The checks parse the stored values on every
 * call and answer false on any failure.
 */
package com.weldaro.rider.orange;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class DwdMiniEnableConfig extends ConfigUpdateListener{

    public static final String KEY_VERSION = "dwd_mini_enable_version";
    public static final String NAMESPACE = "dwd_mini_enable";

    public static final String KEY_DWD_MINI_ENABLE_ALL = "DWD_MINI_ENABLE_ALL";
    public static final String KEY_DWD_MINI_ENABLE_SITES = "DWD_MINI_ENABLE_SITES";

    private DwdMiniEnableConfig(){
    }

    private static class InstanceHolder {
        static DwdMiniEnableConfig INSTANCE = new DwdMiniEnableConfig();
    }

    public static DwdMiniEnableConfig getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * True only when the stored flag is exactly "1"; a missing value or "true" gives false.
     */
    public boolean isEnableAll(Context context){
        boolean enableAll = false;
        try {
            String enableAllStr = ShareStoreHelper.getString(context, KEY_DWD_MINI_ENABLE_ALL);
            enableAll = TextUtils.equals(enableAllStr, "1");
        } catch (Exception e){

        }
        return enableAll;
    }

    /**
     * Parses the stored sites as a JSON array and tests membership with equals, so a string site
     * matches ["a","b"] but not numeric entries such as [101]; unparsable or absent data gives
     * false.
     */
    public boolean isEnable(Context context, String site){
        boolean isEnable = false;
        try {
            String miniLadSitesStr = ShareStoreHelper.getString(context, KEY_DWD_MINI_ENABLE_SITES);
            JSONArray jsonArray = JSON.parseArray(miniLadSitesStr);
            isEnable = jsonArray.indexOf(site) >= 0;
        } catch (Exception e){

        }
        return isEnable;
    }

    public void changeMiniPageConfig(Context context, Map<String,String> cfgMap){
        try {
            // An empty map also returns early, so a blank update keeps the previously stored sites
            // and flag.
            if(context == null || cfgMap == null || cfgMap.size() == 0){
                return;
            }
            String miniLadSites = cfgMap.get("sites");
            ShareStoreHelper.putString(context, KEY_DWD_MINI_ENABLE_SITES, miniLadSites);

            String enableAll = cfgMap.get("enableAll");
            ShareStoreHelper.putString(context, KEY_DWD_MINI_ENABLE_ALL, enableAll);

            Log.d(TAG, "dwd_mini_enable : sites: " + miniLadSites + ", enableAll: " + enableAll);

        } catch (Exception e){

        }
    }

    private static final String TAG = DwdMiniEnableConfig.class.getSimpleName();

    @Override
    public void handlerConfigUpdate(Context context, Map<String, String> cfgMap) {
        try{
            Log.d(TAG, "dwd_mini_enable : " + new JSONObject(new HashMap<>(cfgMap)).toString());
        } catch (Exception e){

        }
        // Uses cfgMap only for logging and applies the namespace as read from OrangeConfig.
        changeMiniPageConfig(context, OrangeConfig.getInstance().getConfigs(NAMESPACE));
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }

    @Override
    public String getVersionKey() {
        return KEY_VERSION;
    }
}
