/*
 * Keeps the debug and release app ids for a mini app in local storage, filled from the
 * dwd_mini_appid OrangeConfig namespace. On an update callback it re-reads the whole namespace and
 * writes both ids through ShareStoreHelper, and the getters read them back. Every storage call is
 * wrapped so that failures are swallowed and the getters return null instead.
 */
package com.weldaro.rider.orange;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class DwdMiniAppIdConfig extends ConfigUpdateListener{

    public static final String KEY_VERSION = "dwd_mini_appid_version";
    public static final String NAMESPACE = "dwd_mini_appid";

    public static final String KEY_DWD_MINI_DEBUG_APP_ID = "KEY_DWD_MINI_DEBUG_APP_ID";
    public static final String KEY_DWD_MINI_RELEASE_APP_ID = "KEY_DWD_MINI_RELEASE_APP_ID";

    private DwdMiniAppIdConfig(){
    }

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        static DwdMiniAppIdConfig INSTANCE = new DwdMiniAppIdConfig();
    }

    public static DwdMiniAppIdConfig getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public String getReleaseAppId(Context context){
        try {
            return ShareStoreHelper.getString(context, KEY_DWD_MINI_RELEASE_APP_ID);
        } catch (Exception e){

        }
        return null;
    }

    public String getDebugAppId(Context context){
        try {
            return ShareStoreHelper.getString(context, KEY_DWD_MINI_DEBUG_APP_ID);
        } catch (Exception e){

        }
        return null;
    }

    /**
     * A null context or map writes nothing; a missing key passes null to putString for that id.
     */
    public void changeMiniAppIdConfig(Context context, Map<String,String> cfgMap){
        try {
            if(context == null || cfgMap == null){
                return;
            }
            String debugAppId = cfgMap.get("debugAppId");
            ShareStoreHelper.putString(context, KEY_DWD_MINI_DEBUG_APP_ID, debugAppId);

            String releaseAppId = cfgMap.get("releaseAppId");
            ShareStoreHelper.putString(context, KEY_DWD_MINI_RELEASE_APP_ID, releaseAppId);
        } catch (Exception e){

        }
    }

    private static final String TAG = DwdMiniAppIdConfig.class.getSimpleName();

    @Override
    public void handlerConfigUpdate(Context context, Map<String, String> cfgMap) {
        try{
            Log.d(TAG, "dwd_mini_appid : " + new JSONObject(new HashMap<>(cfgMap)).toString());
        } catch (Exception e){

        }
        // The callback's map is only logged, and the stored ids come from a fresh read of the
        // namespace; a null map just makes the log step fail silently.
        changeMiniAppIdConfig(context, OrangeConfig.getInstance().getConfigs(NAMESPACE));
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
