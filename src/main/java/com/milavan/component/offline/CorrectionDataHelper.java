/*
 * Holds a map from a string key to a corrected latitude and longitude pair in one lazily created
 * shared instance. The map is loaded from the HxCacheSdk disk cache under correction_data when the
 * instance is first used. add stores or replaces an entry and writes the whole map back to that
 * cache. get reads only from the in-memory copy.
 */
package com.milavan.component.offline;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.offline.bean.CorrectionBean;
import com.milavan.component.offline.bean._LatLng;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;

import java.util.HashMap;

public class CorrectionDataHelper {

    private CorrectionDataHelper() {
        getCache();
    }

    /**
     * The holder class loads on the first getInstance call, so the constructor's cache read
     * happens then, once, and JVM class initialization keeps concurrent callers from creating two
     * instances.
     */
    private static class InstanceHolder {
        static CorrectionDataHelper INSTANCE = new CorrectionDataHelper();
    }

    public static CorrectionDataHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final String CACHE_KEY = "correction_data";

    private CorrectionBean correctionBean = new CorrectionBean();

    /**
     * Null or empty keys and coordinates that are zero or negative are dropped silently. A point
     * such as (0, 30), or any point with a southern latitude or western longitude, is never
     * stored. Each successful add rewrites the full bean to the cache.
     */
    public void add(String key, double lat, double lng) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (lat <= 0) {
            return;
        }
        if (lng <= 0) {
            return;
        }
        if (correctionBean.getMap() == null) {
            correctionBean.setMap(new HashMap<>());
        }
        correctionBean.getMap().put(key, new _LatLng(lat, lng));
        addCache();
    }

    public _LatLng get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (correctionBean == null) {
            return null;
        }
        if (correctionBean.getMap() == null) {
            return null;
        }
        return correctionBean.getMap().get(key);
    }

    /**
     * Serialization and cache errors are printed and swallowed, so the in-memory entry stays even
     * when the disk write fails.
     */
    private void addCache() {
        try {
            JSONObject jsonObject = (JSONObject) JSONObject.toJSON(correctionBean);
            Log.e("TAG", "addCache: " + jsonObject.toJSONString());
            HxCacheSdk.getInstance().saveCache(CACHE_KEY, "disk", jsonObject);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * A missing cache entry leaves the empty bean from the field initializer in place, and a read
     * or parse error also keeps that bean.
     */
    private void getCache() {
        try {
            JSONObject jsonObject = HxCacheSdk.getInstance().getCache(CACHE_KEY, "disk");
            if (jsonObject != null) {
                this.correctionBean = JsonUtils.parseObject(jsonObject.toJSONString(), CorrectionBean.class);
                Log.e("TAG", "addCache: " + jsonObject.toJSONString());
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
