/*
 * Loads favorite and recent-use settings once from ConfigService into a lazily created singleton
 * and exposes them through getters. The private constructor reads each config key in turn. It
 * parses numbers, flags, JSON lists and objects, converts second values to milliseconds, and falls
 * back to a field default on bad input. shouldUseRpc combines the global RPC switch from
 * TinyAppConfig with per-entry force lists to choose between RPC and the cache layer. Values are
 * read only at construction, so the existing instance does not see later config changes.
 */
package com.alipay.mobile.aompfavorite.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

/**
 * favorite config
 */
public class FavoriteConfig {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile FavoriteConfig INSTANCE;
    /**
     * Entry ids that must use RPC even when the global switch is off, taken from the "dc" array of
     * the force-list config; null when absent.
     */
    private JSONArray mForceUseRpcList;
    /**
     * Entry ids that must use the cache even when the global switch is on, taken from the "ec"
     * array; null when absent.
     */
    private JSONArray mForceUseCacheList;
    /**
     * Milliseconds; zero only if the constructor fails before this key is read.
     */
    private long mMiniAppInfoCacheExpire;
    /**
     * Milliseconds; stays zero when the key is missing.
     */
    private long mRecentUseReportInterval;
    private boolean mbOPFavoriteMode = true;        //favorite 表模式切换
    private int mRecentUsedMaxStorageSize = 150 ;   //最大本地存储数量
    private boolean mbOPFavoriteNewRecentMode = false;
    private String mRecentUploadBlackList;              //最近使用办理入库黑名单
    private long mMiniAppCenterBizIdCacheExpired = 24 * 60 * 60 * 1000;                     //bizId cache 过期时间
    private long mMiniAppCenterBizIdCacheLimitExpired = 31 * 24 * 60 * 60 * 1000L;          //bizId cache 最大过期时间
    private String mMiniAppCenterDisableInsertOPDB = "none";                                //关闭bizId插入op数据库
    private boolean mbMiniAppCenterPrehotBizIdCache = true;                                 //预热bizId缓存 off-关闭预热
    private long mMiniAppCenterPrehotInterval = 24 * 60 * 60 * 1000;                        //预热bizId缓存 时间间隔 default是24h
    private JSONObject mMiniAppcenterBizIdMapping = new JSONObject();

    private JSONArray mRecentUseReportDelayList = new JSONArray();

    /**
     * An exception outside the inner try blocks, such as a failing service lookup, skips all later
     * keys and leaves their fields at their declared defaults.
     */
    private FavoriteConfig() {
        ConfigService configService;

        try {
            configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());

            //强制指定走rpc或者缓存的列表
            String fnList = configService.getConfig("ta_forceEnableAndDisableCacheList");
            if (!TextUtils.isEmpty(fnList)) {
                try {
                    // Invalid JSON, or a "dc"/"ec" entry that is not an array, throws inside this
                    // try and is ignored. A failed cast can leave the first list set and the
                    // second null, or both null.
                    JSONObject cfg = JSONObject.parseObject(fnList);
                    mForceUseRpcList = (JSONArray) cfg.get("dc");
                    mForceUseCacheList = (JSONArray) cfg.get("ec");
                } catch (Exception e) {
                }
            }

            String cacheExpire = configService.getConfig("ta_appInfoCacheTime");
            if (TextUtils.isEmpty(cacheExpire)) {
                // Default of one day: 86400 * 1000 = 86,400,000 ms.
                mMiniAppInfoCacheExpire = 86400 * 1000;
            } else {
                try {
                    // The config is in seconds, so "3600" becomes 3,600,000 ms; a non-numeric
                    // value falls back to one day.
                    mMiniAppInfoCacheExpire = Long.parseLong(cacheExpire);
                    mMiniAppInfoCacheExpire = mMiniAppInfoCacheExpire * 1000;
                } catch (Exception e) {
                    mMiniAppInfoCacheExpire = 86400 * 1000;
                }
            }

            String reportInterval = configService.getConfig("ta_reportTimeInterval");
            if (!TextUtils.isEmpty(reportInterval)) {
                try {
                    // Seconds are converted to milliseconds, so "60" gives 60,000; when the key is
                    // empty the field stays zero.
                    mRecentUseReportInterval = H5Utils.parseLong(reportInterval);
                    mRecentUseReportInterval = mRecentUseReportInterval * 1000;
                } catch (Exception e) {

                }
            }

            String opFarvoriteMode = configService.getConfig("ta_opFavoriteMode");
            // Only the exact string "1" enables the mode; any other value, including a missing
            // key, sets false and overrides the true initializer.
            if ("1".equals(opFarvoriteMode)) {
                mbOPFavoriteMode = true;
            } else {
                mbOPFavoriteMode = false;
            }

            String recentUsedMaxStorageSize = configService.getConfig("ta_recentUsedAppMaxStorageSize");
            if (!TextUtils.isEmpty(recentUsedMaxStorageSize)) {
                try {
                    // A non-integer value such as "abc" is logged and resets the limit to 150.
                    mRecentUsedMaxStorageSize = Integer.valueOf(recentUsedMaxStorageSize);
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mRecentUsedMaxStorageSize = 150;
                }
            }

            String opFarvoriteNewRecentMode = configService.getConfig("ta_opFavoriteNewRecentMode");
            // Same rule as the favorite mode: only "1" turns it on.
            if ("1".equals(opFarvoriteNewRecentMode)) {
                mbOPFavoriteNewRecentMode = true;
            } else {
                mbOPFavoriteNewRecentMode = false;
            }

            String recentUploadBlackList = configService.getConfig("ta_filterUploadBlackList");
            if (!TextUtils.isEmpty(recentUploadBlackList)) {
                mRecentUploadBlackList = new String(recentUploadBlackList);
            }

            String bizIdCacheExpired = configService.getConfig("ta_miniAppCenterBizIdCacheExpired");
            if (!TextUtils.isEmpty(bizIdCacheExpired)) {
                try {
                    // Seconds to milliseconds, so "7200" gives 7,200,000; bad input restores the
                    // one-day default.
                    mMiniAppCenterBizIdCacheExpired = Long.valueOf(bizIdCacheExpired) * 1000;
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mMiniAppCenterBizIdCacheExpired = 24 * 60 * 60 * 1000;
                }
            }

            String bizIdCacheLimitExpired = configService.getConfig("ta_miniAppCenterBizIdCacheLimitExpired");
            if (!TextUtils.isEmpty(bizIdCacheLimitExpired)) {
                try {
                    // Seconds to milliseconds with a 31-day fallback; the L suffix on that default
                    // keeps 2,678,400,000 ms from overflowing int.
                    mMiniAppCenterBizIdCacheLimitExpired = Long.valueOf(bizIdCacheLimitExpired) * 1000;
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mMiniAppCenterBizIdCacheLimitExpired = 31 * 24 * 60 * 60 * 1000L;
                }
            }

            String disableInsertOPDB = configService.getConfig("ta_miniAppCenterDisableInsertOPDB");
            if (!TextUtils.isEmpty(disableInsertOPDB)) {
                try {
                    mMiniAppCenterDisableInsertOPDB = disableInsertOPDB;
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mMiniAppCenterDisableInsertOPDB = "none";
                }
            }

            String enablePrehotBizIdCache = configService.getConfig("ta_miniAppCenterPrehotBizIdCache");
            if (!TextUtils.isEmpty(enablePrehotBizIdCache)) {
                try {
                    // Only the exact value "off" disables prehot; any other non-empty value
                    // enables it, and an empty value keeps the true default.
                    if (enablePrehotBizIdCache.equals("off")) {
                        mbMiniAppCenterPrehotBizIdCache = false;
                    } else {
                        mbMiniAppCenterPrehotBizIdCache = true;
                    }
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mbMiniAppCenterPrehotBizIdCache = true;
                }
            }

            String prehotBizIdCacheInterval = configService.getConfig("ta_miniAppCenterPrehotInterval");
            if (!TextUtils.isEmpty(prehotBizIdCacheInterval)) {
                try {
                    // Seconds to milliseconds, falling back to 24 hours on bad input.
                    mMiniAppCenterPrehotInterval = Long.valueOf(prehotBizIdCacheInterval) * 1000;
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mMiniAppCenterPrehotInterval = 24 * 60 * 60 * 1000;
                }
            }

            String miniAppcenterBizIdMapping = configService.getConfig("ta_miniAppCenterBizIdMapping");
            if (!TextUtils.isEmpty(miniAppcenterBizIdMapping)) {
                try {
                    // A parse failure is logged and replaced by an empty JSONObject.
                    mMiniAppcenterBizIdMapping = JSONObject.parseObject(miniAppcenterBizIdMapping);
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mMiniAppcenterBizIdMapping = new JSONObject();
                }
            }

            String ta_miniAppCenterRecentReportDelayList = configService.getConfig("ta_miniAppCenterRecentReportDelayList");
            if (!TextUtils.isEmpty(ta_miniAppCenterRecentReportDelayList)) {
                try {
                    // Parsed as a JSON array; on failure an empty array is used instead.
                    mRecentUseReportDelayList = JSONArray.parseArray(ta_miniAppCenterRecentReportDelayList);
                } catch (Exception e) {
                    H5Log.e(getClass().getName(), e.toString());
                    mRecentUseReportDelayList = new JSONArray();
                }
            }
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e.toString());
        }
    }

    /**
     * Double-checked locking: the unsynchronized null check avoids locking on every call, and the
     * second check inside the lock stops two threads from each building an instance.
     */
    public static FavoriteConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (FavoriteConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FavoriteConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 根据配置动态选择走rpc还是缓存层
     */
    public boolean shouldUseRpc(String entryid) {
        boolean result = TinyAppConfig.getInstance().getFavoriteUseRpc();
        if (TextUtils.isEmpty(entryid)) {
            return result;
        }

        boolean dc = false;
        boolean ec = false;

        boolean listDC = (mForceUseRpcList != null && !mForceUseRpcList.isEmpty());
        if (listDC) {
            dc = mForceUseRpcList.contains(entryid);
        }

        boolean listEC = (mForceUseCacheList != null && !mForceUseCacheList.isEmpty());
        if (listEC) {
            ec = mForceUseCacheList.contains(entryid);
        }

        if (result) {
            return !ec;

        } else {
            return dc;

        }
    }

    public long getMiniAppInfoCacheExpire() {
        return mMiniAppInfoCacheExpire;
    }

    public long getRecentUseReportInterval() {
        return mRecentUseReportInterval;
    }

    public boolean isOPFavoriteMode() {
        return mbOPFavoriteMode;
    }

    public int getRecentUsedMaxStorageSize() {
        return mRecentUsedMaxStorageSize;
    }

    public boolean isMbOPFavoriteNewRecentMode() {
        return mbOPFavoriteNewRecentMode;
    }

    public String getRecentUploadBlackList() {
        return mRecentUploadBlackList;
    }

    public long getMiniAppCenterBizIdCacheExpired() {
        return mMiniAppCenterBizIdCacheExpired;
    }

    public long getMiniAppCenterBizIdCacheLimitExpired() {
        return mMiniAppCenterBizIdCacheLimitExpired;
    }

    public String getMiniAppCenterDisableInsertOPDB() {
        return mMiniAppCenterDisableInsertOPDB;
    }

    public boolean isMiniAppCenterPrehotBizIdCacheEnable() {
        return mbMiniAppCenterPrehotBizIdCache;
    }

    public long getMiniAppCenterPrehotInterval() {
        return mMiniAppCenterPrehotInterval;
    }

    /**
     * Returns the held object itself, so changes a caller makes are seen by every later caller.
     */
    public JSONObject getMiniAppcenterBizIdMapping() {
        return mMiniAppcenterBizIdMapping;
    }

    public JSONArray getRecentUseReportDelayList() {
        return mRecentUseReportDelayList;
    }
}
