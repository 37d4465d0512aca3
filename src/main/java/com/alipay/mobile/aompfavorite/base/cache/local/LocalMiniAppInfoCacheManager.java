/*
 * Holds a map from appId to MiniAppInfoModel that mirrors MiniAppInfoDBHelper. The first query
 * loads every database row into the map, and later queries return a copy of the map without
 * touching the database. update writes to the database first and applies the same change to the
 * map only if that write succeeds. Both public methods lock the singleton.
 */
package com.alipay.mobile.aompfavorite.base.cache.local;

import android.text.TextUtils;

import com.alipay.mobile.aompfavorite.base.cache.local.db.MiniAppInfoDBHelper;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMiniAppInfoCacheManager implements ILocalMiniAppInfoCache {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile LocalMiniAppInfoCacheManager sInstance;
    private Map<String, MiniAppInfoModel> mCache = new HashMap<String, MiniAppInfoModel>();
    /**
     * Set only after a complete load and never reset, so after one full load the database is not
     * queried again.
     */
    private boolean mbInitMemoryCache = false;

    public static LocalMiniAppInfoCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (LocalMiniAppInfoCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new LocalMiniAppInfoCacheManager();
                }
            }
        }
        return sInstance;
    }

    private LocalMiniAppInfoCacheManager() {

    }

    @Override
    public synchronized Map<String, MiniAppInfoModel> query() {
        setupMemoryCache();

        // Callers get a copy, so changing the returned map leaves the cache untouched.
        Map<String, MiniAppInfoModel> infos = new HashMap<String, MiniAppInfoModel>();
        infos.putAll(mCache);

        return infos;
    }

    /**
     * Returns false for a null or empty list, and an exception from the write also becomes false.
     * Example: ADD of [A, B], where B has an empty appId, passes both to the database but puts
     * only A in the map. DELETE removes matching appIds from the map.
     */
    @Override
    public synchronized boolean update(MiniAppInfoDBHelper.WriteAction action, List<MiniAppInfoModel> infos) {
        if (infos == null || infos.size() <= 0) {
            H5Log.e("LocalMiniAppInfoCacheManager", "updateReportStorage infos is invalid!");
            return false;
        }

        try {
            boolean result = MiniAppInfoDBHelper.getInstance().write(action, infos);
            if (result) {
                switch (action) {
                    case ADD:
                    case UPDATE:
                        for (MiniAppInfoModel model : infos) {
                            if (model != null && !TextUtils.isEmpty(model.appId)) {
                                mCache.put(model.appId, model);
                            }
                        }
                        break;
                    case DELETE:
                        for (MiniAppInfoModel model : infos) {
                            if (model != null && !TextUtils.isEmpty(model.appId)) {
                                if (mCache.containsKey(model.appId)) {
                                    mCache.remove(model.appId);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            return result;
        } catch (Exception e) {
            H5Log.e("LocalMiniAppInfoCacheManager", e.toString());
            return false;
        }
    }

    private synchronized void setupMemoryCache() {
        if (mbInitMemoryCache) {
            H5Log.d("LocalMiniAppInfoCacheManager", "memory cache is inited");
            return;
        }

        // Rows with a null model or an empty appId are skipped, and a later row with the same
        // appId replaces an earlier one.
        List<MiniAppInfoModel> models = MiniAppInfoDBHelper.getInstance().query();
        for (MiniAppInfoModel model : models) {
            if (model != null && !TextUtils.isEmpty(model.appId)) {
                mCache.put(model.appId, model);
            }
        }

        mbInitMemoryCache = true;
    }
}
