/*
 * Keeps a site-to-page mapping for the mini app, stored as one JSON object string taken from the
 * custom config of the dwd_mini_page OrangeConfig namespace. Updates overwrite the stored string
 * whole, and getMiniPage and getMiniPages parse it fresh on each call. Parse or storage errors are
 * swallowed and leave null results.
 */
package com.weldaro.rider.orange;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class DwdMiniPageConfig extends ConfigUpdateListener{

    public static final String KEY_VERSION = "dwd_mini_page_version";
    public static final String NAMESPACE = "dwd_mini_page";

    public static final String KEY_DWD_MINI_PAGE_CONFIG = "DWD_MINI_PAGE_CONFIG";

    private DwdMiniPageConfig(){
    }

    private static class InstanceHolder {
        static DwdMiniPageConfig INSTANCE = new DwdMiniPageConfig();
    }

    public static DwdMiniPageConfig getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Looks up site as a key of the stored object, so {"siteA":"pages/x"} with siteA gives
     * "pages/x"; an absent key or unparsable config gives null.
     */
    public String getMiniPage(Context context, String site){
        String miniPage = null;
        try {
            String miniPageConfigStr = ShareStoreHelper.getString(context, KEY_DWD_MINI_PAGE_CONFIG);
            JSONObject jsonObject = JSON.parseObject(miniPageConfigStr);
            miniPage = jsonObject.getString(site);
        } catch (Exception e){

        }
        return miniPage;
    }

    public JSONObject getMiniPages(Context context){
        JSONObject miniPages = null;
        try {
            String miniPageConfigStr = ShareStoreHelper.getString(context, KEY_DWD_MINI_PAGE_CONFIG);
            miniPages = JSON.parseObject(miniPageConfigStr);
        } catch (Exception e){

        }
        return miniPages;
    }

    public void changeMiniPageConfig(Context context, String customConfig){
        try {
            Log.d(TAG, "DWD_MINI_PAGE_CONFIG : " + customConfig);
            // Only a null context or config skips the write; any other string, even one that is
            // not valid JSON, replaces the stored value.
            if(context == null || customConfig == null){
                return;
            }

            ShareStoreHelper.putString(context, KEY_DWD_MINI_PAGE_CONFIG, customConfig);

        } catch (Exception e){

        }
    }

    private static final String TAG = DwdMiniPageConfig.class.getSimpleName();

    @Override
    public void handlerConfigUpdate(Context context, Map<String, String> cfgMap) {
        try{
            Log.d(TAG, "dwd_mini_page : " + new JSONObject(new HashMap<>(cfgMap)).toString());
        } catch (Exception e){

        }
        // Falls back to "{}" when no custom config exists, which stores an empty mapping in place
        // of the old one.
        changeMiniPageConfig(context, OrangeConfig.getInstance().getCustomConfig(NAMESPACE,"{}"));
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
