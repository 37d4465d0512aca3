/*
 * Stores and loads app metadata rows keyed by an app pool id, which H5AppPoolDao looks up from app
 * id and version. Every database access runs through execute with an H5DaoExecutor callback that
 * receives the open helper. getAppInfo copies a row into an AppInfo and normalizes its extend info
 * into a map of launchMode, host and launchParams JSON strings. saveAppInfo writes a row only when
 * none exists for the app and version or when forced, first deleting the row already held under
 * that pool id. deleteAppInfo removes the first row matching a pool id.
 */
package com.alipay.mobile.nebulaappcenter.dbdao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.api.util.H5AppCenterLog;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInfoBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.alipay.mobile.nebulaappcenter.util.H5AppGlobal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

public class H5AppInfoDao extends H5DaoTemplate {
    private static final String TAG = "H5AppInfoDao";

    /**
     * Created eagerly at class load; the null check in getDao only recreates it if this field is
     * ever cleared.
     */
    private static H5AppInfoDao instance = new H5AppInfoDao();

    public static H5AppInfoDao getDao() {
        if (instance == null) {
            instance = new H5AppInfoDao();
        }
        return instance;
    }

    /**
     * Returns null when no row has the pool id; installVersion is read before the query, so in
     * that case it is lost together with the discarded AppInfo.
     */
    public AppInfo getAppInfo(final String appId, String appVersion) {
        final AppInfo appInfo = new AppInfo();
        // The version passed in may be replaced by checkVersion; the resolved value, not
        // appVersion, drives the pool lookup and is stored in the result.
        final String version = H5AppGlobal.checkVersion(appId, appVersion);
        final int intPoolId = H5AppPoolDao.getDao().findAppPoolID(appId, version);
        // The pool id is matched as its decimal string, e.g. 42 becomes "42".
        final String poolId = intPoolId + "";
        appInfo.installVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);
        return execute(new H5DaoExecutor<AppInfo>() {
            @Override
            public AppInfo execute(H5NebulaDBOpenHelper helper) throws Exception {
                QueryBuilder<H5AppInfoBean, Integer> queryBuilder = helper.getH5AppInfoDao().queryBuilder();
                queryBuilder.where().eq("app_pool_id", poolId);
                AppInfo returnValue;
                // The first query only tests for a row; a second query fetches it, so the inner
                // null branch covers a row removed between the two.
                if (queryBuilder.queryForFirst() != null) {
                    H5AppInfoBean bean = queryBuilder.queryForFirst();
                    if (bean == null) {
                        returnValue = null;
                    } else {
                        appInfo.name = bean.getName();
                        appInfo.patch = bean.getPatch();
                        appInfo.online = bean.getOnline();
                        appInfo.auto_install = bean.getAuto_install();
                        appInfo.app_dsec = bean.getApp_dsec();
                        appInfo.fallback_base_url = bean.getFallback_base_url();
                        appInfo.icon_url = bean.getIcon_url();
                        appInfo.sub_url = bean.getSub_url();
                        appInfo.vhost = bean.getVhost();
                        appInfo.extend_info_jo = bean.getExtend_info();
                        appInfo.package_url = bean.getPackage_url();
                        appInfo.size = bean.getSize();
                        appInfo.main_url = bean.getMain_url();
                        appInfo.system_max = bean.getSystem_max();
                        appInfo.system_min = bean.getSystem_min();
                        // Id, version and pool id come from the lookup inputs rather than the row,
                        // since the row does not store app id or version.
                        appInfo.app_id = appId;
                        appInfo.version = version;
                        appInfo.app_pool_id = intPoolId;
                        // Any exception in this block is logged and swallowed; extend_info is then
                        // not assigned here, yet appInfo is still returned.
                        try {
                            JSONObject extendInfo = H5Utils.parseObject(appInfo.extend_info_jo);
                            // With no stored extend info a default is built: launchMode NebulaApp,
                            // launchParams with url set to main_url, and a host object with enable
                            // true and vhost for dev, test and online.
                            if (extendInfo == null || extendInfo.isEmpty()) {
                                JSONObject compatibleExtendInfo = new JSONObject();
                                Map<String, String> extendMap = new HashMap<String, String>();
                                
                                compatibleExtendInfo.put("launchMode", "NebulaApp");
                                JSONObject launchParams = new JSONObject();
                                launchParams.put("url", appInfo.main_url);
                                compatibleExtendInfo.put("launchParams", launchParams);
                                
                                JSONObject host = new JSONObject();
                                host.put("enable", true);
                                host.put("dev", appInfo.vhost);
                                host.put("test", appInfo.vhost);
                                host.put("online", appInfo.vhost);
                                compatibleExtendInfo.put("host", host);
                                
                                // The map holds JSON strings rather than objects, so host becomes
                                // the serialized host object, not a nested map.
                                extendMap.put("launchMode", compatibleExtendInfo.getString("launchMode"));
                                extendMap.put("host", H5Utils.toJSONString(H5Utils.getJSONObject(compatibleExtendInfo, "host", null)));
                                extendMap.put("launchParams", H5Utils.toJSONString(H5Utils.getJSONObject(compatibleExtendInfo, "launchParams", null)));
                                appInfo.extend_info = extendMap;
                            } else {
                                Map<String, String> extendMap = new HashMap<String, String>();
                                // launchMode is copied as stored and is null when the stored JSON
                                // lacks it.
                                extendMap.put("launchMode", extendInfo.getString("launchMode"));
                                
                                JSONObject host = H5Utils.getJSONObject(extendInfo, "host", null);
                                // A missing or empty host falls back to the same vhost-based
                                // object as the default case.
                                if (host != null && !host.isEmpty()) {
                                    extendMap.put("host", H5Utils.toJSONString(host));
                                } else {
                                    host = new JSONObject();
                                    host.put("enable", true);
                                    host.put("dev", appInfo.vhost);
                                    host.put("test", appInfo.vhost);
                                    host.put("online", appInfo.vhost);
                                    extendMap.put("host", H5Utils.toJSONString(host));
                                }
                                
                                JSONObject launchParams = H5Utils.getJSONObject(extendInfo, "launchParams", null);
                                // The parsed launchParams is changed in place; an existing url,
                                // even an empty one, is kept, and one is added only when main_url
                                // is non-empty.
                                if (launchParams != null && !launchParams.isEmpty()) {
                                    if(!launchParams.containsKey("url")) { //兼容没有启动url
                                        if (!TextUtils.isEmpty(appInfo.main_url)) {
                                            launchParams.put("url", appInfo.main_url);
                                        }
                                    }
                                    extendMap.put("launchParams", H5Utils.toJSONString(launchParams));
                                } else {
                                    // Unlike the branch above, url is set here without checking
                                    // whether main_url is empty.
                                    launchParams = new JSONObject();
                                    launchParams.put("url", appInfo.main_url);
                                    extendMap.put("launchParams", H5Utils.toJSONString(launchParams));
                                }
                                appInfo.extend_info = extendMap;
                            }
                        } catch (Exception e) {
                            H5Log.e(TAG, e);
                        }
                        returnValue = appInfo;
                    }
                } else {
                    returnValue = null;
                }
                return returnValue;
            }
        });
    }

    /**
     * Returns false without touching the database for an empty app id or version, or when the pool
     * lookup gives 0; appVersion is used as given, without checkVersion.
     */
    public boolean isHaveAppInfo(final String appId, final String appVersion) {
        boolean returnValue = false;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appVersion)) {
            final int appPoolID = H5AppPoolDao.getDao().findAppPoolID(appId, appVersion);
            if (appPoolID != 0) {
                returnValue = execute(new H5DaoExecutor<Boolean>() {
                    @Override
                    public Boolean execute(H5NebulaDBOpenHelper helper) throws Exception {
                        QueryBuilder<H5AppInfoBean, Integer> queryBuilder = helper.getH5AppInfoDao().queryBuilder();
                        queryBuilder.where().eq("app_pool_id", appPoolID);
                        // True when at least one row carries this pool id.
                        return Boolean.valueOf(queryBuilder.queryForFirst() != null);
                    }
                }).booleanValue();
            }
            H5Log.d(TAG, "isHaveAppInfo appId:" + appId + " version:" + appVersion + " result:" + returnValue);
        }
        return returnValue;
    }

    /**
     * A null appInfo does nothing; an existing row for the app and version is left alone unless
     * forceSync is true.
     */
    public void saveAppInfo(final AppInfo appInfo, final boolean forceSync) {
        if (appInfo != null) {
            H5Log.d(TAG, "saveAppInfo appId:" + appInfo.app_id + " version:" + appInfo.version + " forceSync:" + forceSync);
            if (!isHaveAppInfo(appInfo.app_id, appInfo.version) || forceSync) {
                // The pool id is looked up again: a nonzero id means an update, so the old row is
                // deleted before the insert and the step is logged as update, otherwise as add.
                int poolId = H5AppPoolDao.getDao().findAppPoolID(appInfo.app_id, appInfo.version);
                if (poolId != 0) {
                    deleteAppInfo(poolId);
                    H5AppCenterLog.appCenterLog("H5_APP_POOL", appInfo, "^step=update");
                } else {
                    H5AppCenterLog.appCenterLog("H5_APP_POOL", appInfo, "^step=add");
                }
                final int appPoolId = poolId;
                // The insert runs in its own execute call, after the separate one made by
                // deleteAppInfo.
                execute(new H5DaoExecutor<Object>() {
                    @Override
                    public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                        Dao<H5AppInfoBean, Integer> dao = helper.getH5AppInfoDao();
                        H5AppInfoBean bean = new H5AppInfoBean();
                        bean.setName(appInfo.name);
                        bean.setApp_pool_id(appPoolId);
                        bean.setPatch(appInfo.patch);
                        bean.setOnline(appInfo.online);
                        bean.setAuto_install(appInfo.auto_install);
                        bean.setApp_dsec(appInfo.app_dsec);
                        bean.setFallback_base_url(appInfo.fallback_base_url);
                        bean.setIcon_url(appInfo.icon_url);
                        bean.setSub_url(appInfo.sub_url);
                        bean.setVhost(appInfo.vhost);
                        // The raw extend_info_jo value is stored, not the normalized extend_info
                        // map; getAppInfo rebuilds that map on every read.
                        bean.setExtend_info(appInfo.extend_info_jo);
                        bean.setPackage_url(appInfo.package_url);
                        bean.setSize(appInfo.size);
                        bean.setMain_url(appInfo.main_url);
                        bean.setSystem_max(appInfo.system_max);
                        bean.setSystem_min(appInfo.system_min);
                        // The row holds no app id or version and is tied to them only through
                        // app_pool_id.
                        dao.create(bean);
                        H5Log.d(TAG, "saveAppInfo create apppInfo appId:" + appInfo.app_id + " version:" + appInfo.version);
                        return null;
                    }
                });
                return;
            }
            // Reached only when a row already exists and forceSync is false.
            H5Log.d(TAG, "isHaveAppPoolInfo:" + appInfo.app_id + " version:" + appInfo.version + " not forceSync");
        }
    }

    /**
     * Deletes only the first row with this pool id, and does nothing when there is none; as in
     * getAppInfo, the query runs once to test and once to fetch.
     */
    public void deleteAppInfo(final int appPoolId) {
        execute(new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppInfoBean, Integer> dao = helper.getH5AppInfoDao();
                QueryBuilder<H5AppInfoBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_pool_id", appPoolId);
                if (queryBuilder.queryForFirst() != null) {
                    H5AppInfoBean bean = queryBuilder.queryForFirst();
                    if (bean != null) {
                        H5Log.d(TAG, "deleteAppInfo:" + appPoolId);
                        dao.delete(bean);
                    }
                }
                return null;
            }
        });
    }
}
