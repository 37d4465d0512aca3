/*
 * Reads and writes the app pool table, where each row records one appId/version pair with its pool
 * id, a limit flag, a mapping flag and a last-update timestamp. Most methods wrap an ORMLite query
 * in an H5DaoExecutor and pass it to the inherited execute, whose callback receives the
 * H5NebulaDBOpenHelper that yields the pool Dao. Version lookups load an app's rows, drop versions
 * containing '*', sort the rest with H5AppGlobal.compareVersion and take the last element.
 * insertInstalledAppInfo writes this table together with the app info and installed-app tables.
 * The cleanup helpers combine the installed version from H5AppInstallDao with the is_mapping flag
 * to choose rows that may be removed.
 */
package com.alipay.mobile.nebulaappcenter.dbdao;

import android.text.TextUtils;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppPoolBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.alipay.mobile.nebulaappcenter.util.H5AppGlobal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app池数据库操作
 *
 */
public class H5AppPoolDao extends H5DaoTemplate {
    private static final String TAG = "H5AppPoolDao";

    /**
     * Built eagerly when the class loads, so getDao normally returns this same object and only
     * creates a new one if the field has become null.
     */
    private static H5AppPoolDao instace = new H5AppPoolDao(); //H5AppPoolDao实例，单例

    /**
     * 获取单例对象
     *
     * @return H5AppPoolDao实例
     */
    public static H5AppPoolDao getDao() {
        if (instace == null) {
            instace = new H5AppPoolDao();
        }
        return instace;
    }
    /**
     * 查询appid,version，是否是存在于算容器中
     *
     * @param appId
     * @param version
     * @return poolId
     */
    public int findAppPoolID(final String appId, final String version) {
        // A pool id of 0 means "no row"; markAppManageVersion relies on this to test whether a
        // version exists before touching any rows.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return 0;
        }
        return execute(new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                builder.where().eq("app_id", appId).and().eq("version", version);
                int app_pool_id = 0;
                // Each queryForFirst call runs its own query, so the value read on the next line
                // comes from a second database hit and is checked for null again.
                if (builder.queryForFirst() != null) {
                    H5AppPoolBean canNotFound = builder.queryForFirst();
                    if (null == canNotFound) {
                        app_pool_id = 0;
                    } else {
                        app_pool_id = canNotFound.getApp_pool_id();
                    }
                }
                return app_pool_id;
            }
        });
    }
    /**
     * 根据app_pool_id获取app_pool记录并查询相应的应用信息
     *
     * @param app_pool_id
     * @return AppInfo 应用信息
     */
    public AppInfo getAppInfo(final int app_pool_id) {
        // The lookup runs in two stages: first the pool row by primary key, then the full AppInfo
        // from H5AppInfoDao using that row's appId and version.
        H5AppPoolBean appPoolBean = execute(new H5DaoExecutor<H5AppPoolBean>() {
            @Override
            public H5AppPoolBean execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                builder.where().eq("app_pool_id", app_pool_id);
                if (builder.queryForFirst() != null) {
                    return builder.queryForFirst();
                } else {
                    return null;
                }
            }
        });
        // No pool row, or a null result from execute, yields null without consulting the app info
        // table.
        if (appPoolBean != null) {
            return H5AppInfoDao.getDao().getAppInfo(appPoolBean.getApp_id(), appPoolBean.getVersion());
        } else {
            return null;
        }
    }

    /**
     * 获取数据库中appId最高版本号（不包括带*），若没有则返回null
     *
     * @param appId
     * @return version
     */
    public String getHighestAppVersion(final String appId) {
        // Returns null for an empty appId, when execute yields no list, when every stored version
        // contains '*', or when an exception is caught below.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                // The database orders by the stored version value, not by version semantics, so
                // the list is sorted again in Java further down; the descending order here only
                // affects the debug log line.
                builder.orderBy("version", false).where().eq("app_id", appId);
                // 查询该应用按版本号降序排列的结果集
                String version = "";
                // This loop only builds a space-separated string for logging; the list actually
                // returned comes from a second query() call.
                for (H5AppPoolBean h5AppPoolBean : builder.query()) {
                    version = version + " " + h5AppPoolBean.getVersion();
                }
                H5Log.d(TAG, "getHighestAppVersion result version :" + version);
                return builder.query();
            }
        };
        try {
            List<H5AppPoolBean> list = execute(executor);
            ArrayList<String> versionList = new ArrayList<String>();
            if (list == null) {
                return null;
            } else {
                // 过滤掉带星号的版本
                for (H5AppPoolBean dataPojo : list) {
                    // Rows with a null version are skipped as well as wildcard ones, so a pool
                    // that holds only such rows ends with an empty list and a null result.
                    if (dataPojo.getVersion() != null && !dataPojo.getVersion().contains("*")) {
                        versionList.add(dataPojo.getVersion());
                    }
                }
                // 将多个版本号排序，并返回最高的版本
                Collections.sort(versionList, new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return H5AppGlobal.compareVersion(o1, o2);
                    }
                });
                // After sorting with compareVersion the last element is treated as the highest;
                // for stored versions "1.9.0" and "1.10.0" that element is whichever
                // compareVersion places after the other, not the text order.
                if (versionList.size() == 0) {
                    return null;
                } else {
                    String expectVersion = versionList.get(versionList.size() - 1);
                    H5Log.d(TAG, "getHighestAppVersion " + " appId:" + appId + " version:" + expectVersion);
                    return expectVersion;
                }
            }
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        return null;
    }
    /**
     * 根据带*版本，获取匹配的最高版本,如果未传版本,则获取最高的没带*的版本
     *
     * @param appId
     * @param version
     * @return options
     */
    public String getMatchHighestAppVersion(final String appId, final String version) {
        // Wildcard resolution: an empty version or a bare "*" falls back to getHighestAppVersion,
        // a version without '*' returns null, and anything else is cut at the first '*' to form a
        // prefix.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        if (TextUtils.isEmpty(version)) {
            return getHighestAppVersion(appId);
        } else {
            // An exact version such as "1.2.3" is not looked up here at all; callers get null and
            // must handle exact versions elsewhere.
            if (!version.contains("*")) {
                H5Log.d(TAG, "!version.contains *");
                return null;
            }
            // Only the first '*' matters; for "1.*.3" the index is 2 and the prefix becomes "1.",
            // so the trailing ".3" is ignored.
            int appVersionIndexOf = version.indexOf("*");
            String newAppVersion = "";
            if (version.length() == 1) {
                return getHighestAppVersion(appId);
            }

            // 去掉星号，得到需匹配的版本前缀（保留星号前的分隔符）
            newAppVersion = version.substring(0, appVersionIndexOf);
            final String finalNewAppVersion = newAppVersion;
            H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
                @Override
                public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helpter) throws Exception {
                    QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                    builder.orderBy("version", false).where().eq("app_id", appId);
                    // 查询该应用按版本号降序排列的结果集
                    String version = "";
                    for (H5AppPoolBean h5AppPoolBean : builder.query()) {
                        version = version + " " + h5AppPoolBean.getVersion();
                    }
                    H5Log.d(TAG, "getMatchHighestAppVersion result version :" + version);
                    return builder.query();
                }
            };
            // Unlike getHighestAppVersion, an exception caught below leaves this empty string in
            // place, so the method can return "" instead of null when the query fails.
            String expectVersion = "";
            try {
                ArrayList<String> versionList = new ArrayList<String>();
                List<H5AppPoolBean> list = execute(executor);
                if (list == null) {
                    return null;
                } else {
                    for (H5AppPoolBean dataPojo : list) {
                        // 过滤掉带星号的版本，只保留匹配前缀的版本
                        if (dataPojo.getVersion() != null && !dataPojo.getVersion().contains("*") && dataPojo.getVersion().startsWith(finalNewAppVersion)) {
                            versionList.add(dataPojo.getVersion());
                        }
                    }
                    // 将多个版本号排序，并取最高的版本
                    Collections.sort(versionList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return H5AppGlobal.compareVersion(o1, o2);
                        }
                    });
                    if (versionList.size() == 0) {
                        return null;
                    } else {
                        expectVersion = versionList.get(versionList.size() - 1);
                    }
                }
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
            H5Log.d(TAG, "getMatchHighestAppVersion  appId:" + appId + " version:" + finalNewAppVersion + " matchVersion:" + expectVersion);
            return expectVersion;
        }

    }
    /**
     * 更新应用限制状态
     *
     * @param appId
     * @param version 版本号
     */
    public void updateAppLimit(final String appId, final String version) {
        // Sets is_limit to 1 on the first row matching the exact appId and version and stamps the
        // update time in epoch milliseconds; when no row matches nothing is written and no row is
        // created.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return;
        }
        execute(new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helpter) throws Exception {

                Dao<H5AppPoolBean, Integer> appPoolBeanDao = helpter.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> builder = appPoolBeanDao.queryBuilder();
                builder.where().eq("app_id", appId).and().eq("version", version);
                List<H5AppPoolBean> rpcNotFundBeans = builder.query();
                // The empty branch is the "no matching row" case; the list is only used for this
                // emptiness test, and the row that gets updated is fetched again with
                // queryForFirst.
                if (rpcNotFundBeans.isEmpty()) {
                } else if (builder.queryForFirst() != null) {
                    H5AppPoolBean canNotFound = builder.queryForFirst();
                    canNotFound.setIs_limit(1);// 限制
                    canNotFound.setUpdate_app_time("" + System.currentTimeMillis());
                    appPoolBeanDao.update(canNotFound);
                }
                return null;
            }
        });
    }
    /**
     * 清理限制app记录
     *
     * @param appId
     * @param version 版本号
     */
    public void cleanAppLimit(final String appId, final String version) {
        // Mirror of updateAppLimit that sets is_limit back to 0; like it, it touches only the
        // first matching row and never inserts one.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return;
        }
        execute(new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helpter) throws Exception {

                Dao<H5AppPoolBean, Integer> appPoolBeanDao = helpter.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> builder = appPoolBeanDao.queryBuilder();
                builder.where().eq("app_id", appId).and().eq("version", version);
                List<H5AppPoolBean> rpcNotFundBeans = builder.query();
                if (rpcNotFundBeans.isEmpty()) {
                } else if (builder.queryForFirst() != null) {
                    H5AppPoolBean canNotFound = builder.queryForFirst();
                    canNotFound.setIs_limit(0);// 取消限制
                    canNotFound.setUpdate_app_time("" + System.currentTimeMillis());
                    appPoolBeanDao.update(canNotFound);
                }
                return null;
            }
        });
    }
    /**
     * 该版本应用是否被限制
     *
     * @param appId
     * @param version 版本号
     * @return boolean
     */
    public boolean isLimitApp(final String appId, final String version) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return false;
        }
        H5AppPoolBean daoExecutor = execute(new H5DaoExecutor<H5AppPoolBean>() {
            @Override
            public H5AppPoolBean execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                // The stored version is matched against H5AppGlobal.checkVersion(appId, version)
                // rather than the raw argument, so the row looked up here can differ from the one
                // updateAppLimit or cleanAppLimit would change for the same input.
                builder.where().eq("app_id", appId).and().eq("version", H5AppGlobal.checkVersion(appId, version));
                if (builder.queryForFirst() != null) {
                    return builder.queryForFirst();
                }
                return null;
            }
        });
        boolean isLimit = false;
        // A missing row counts as not limited, so an app absent from the pool is never reported as
        // restricted.
        if (daoExecutor == null) {
            return isLimit;
        }
        // 1-该版本被限制
        if (daoExecutor.getIs_limit() == 1) {
            isLimit = true;
        } else {
            isLimit = false;
        }
        H5Log.d(TAG, "isLimitApp " + " appId:" + appId + " version:" + version + " isLimit:" + isLimit);
        return isLimit;
    }
    /**
     * 获取版本对应app的更新时间
     *
     * @param appId
     * @param version 版本号
     * @return time
     */
    public String getUpdateAppTime(final String appId, final String version) {
        // Returns the update time as written by the methods above, a decimal string of
        // System.currentTimeMillis(), or null for empty input or a missing row.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return null;
        }
        return execute(new H5DaoExecutor<String>() {
            @Override
            public String execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                // Uses the same checkVersion-normalized version as isLimitApp, so both look up the
                // same row for a given input.
                builder.where().eq("app_id", appId).and().eq("version", H5AppGlobal.checkVersion(appId, version));
                String update_app_time = null;
                if (builder.queryForFirst() != null) {
                    H5AppPoolBean canNotFound = builder.queryForFirst();
                    if (null == canNotFound) {
                        update_app_time = null;
                    } else {
                        H5Log.d(TAG, "getUpdateAppTime " + " appId:" + appId + " version:" + version + " updateTime:" + canNotFound.getUpdate_app_time());
                        update_app_time = canNotFound.getUpdate_app_time();
                    }
                }
                return update_app_time;
            }
        });
    }
    /**
     * 获取数据库中appid的列表
     *
     */
    public List<String> getAppIdList() {
        // Produces one entry per pool row, so an appId stored with three versions appears three
        // times; null is returned when execute yields no list.
        List<H5AppPoolBean> appPoolBeanList = execute(new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                return builder.query();
            }
        });
        List<String> result = null;
        if (appPoolBeanList == null) {
            return null;
        } else {
            result = new ArrayList<String>();
            for (H5AppPoolBean data : appPoolBeanList) {
                result.add(data.getApp_id());
            }
        }
        return result;
    }
    /**
     * 获取被限制的应用及其版本
     *
     * @return Map<String, String> {appId:version,}
     */
    public Map<String, String> getLimitAppList() {
        // Only rows with is_limit equal to 1 are loaded, so the result lists limited versions and
        // never the rest of the pool.
        List<H5AppPoolBean> appPoolBeanList = execute(new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                builder.where().eq("is_limit", 1); //单条件查询
                return builder.query();
            }
        });
        Map<String, String> result = null;
        // No limited rows gives null rather than an empty map, so callers must null-check the
        // result.
        if (appPoolBeanList == null || appPoolBeanList.isEmpty()) {
        } else {
            result = new HashMap<String, String>();
            String erroReport = "";
            for (H5AppPoolBean data : appPoolBeanList) {
                // HashMap.put overwrites, so if an app has several limited versions only the one
                // from the last row returned survives; rows "1.0" then "2.0" for the same appId
                // leave "2.0".
                result.put(data.getApp_id(), data.getVersion());
                // Only the last iteration's text is kept, so the debug line shows the final row
                // plus the whole map built so far.
                erroReport = "appId:" + data.getApp_id() + " version:" + data.getVersion() + "_" + result;
            }
            H5Log.d(TAG, "getLimitAppList result:" + erroReport);
        }
        return result;
    }
    /**
     * 创建或更新基础算容器表
     *
     * @param appInfo
     */
    public void createOrUpdateAppPool(final AppInfo appInfo) {
        // Wildcard versions are refused before any query, which keeps '*' out of the stored
        // version column; the lookup methods above still filter '*' on read.
        if (appInfo == null) {
            return;
        }
        /**
         * 此处判断防止版本带 * 时，数据库存储为脏数据
         * */
        if (!TextUtils.isEmpty(appInfo.version) && appInfo.version.contains("*")) {
            H5Log.e(TAG, appInfo.app_id + " " + appInfo.version + " version contain * not createOrUpdateAppPool is dirty data");
            return;
        }
        execute(new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helpter) throws Exception {
                Dao<H5AppPoolBean, Integer> appPoolBeanDao = helpter.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> builder = appPoolBeanDao.queryBuilder();
                builder.where().eq("app_id", appInfo.app_id).and().eq("version", appInfo.version);
                H5AppPoolBean poolDao = null;
                List<H5AppPoolBean> rpcNotFundBeans = builder.query();
                // An existing appId/version row keeps its pool id and flags; only its update time
                // is refreshed, so re-saving an installed version does not clear is_limit or
                // is_mapping.
                if (!rpcNotFundBeans.isEmpty() && builder.queryForFirst() != null) {
                    poolDao = builder.queryForFirst();
                    poolDao.setUpdate_app_time("" + System.currentTimeMillis());
                } else {
                    // A new row starts unmapped and unlimited, and it carries nbl_id from the
                    // AppInfo, which existing rows never get updated from.
                    poolDao = new H5AppPoolBean();
                    poolDao.setNbl_id(appInfo.nbl_id);
                    poolDao.setApp_id(appInfo.app_id);
                    poolDao.setIs_mapping(0);
                    poolDao.setUpdate_app_time("" + System.currentTimeMillis());
                    poolDao.setIs_limit(0); // 默认没有
                    poolDao.setVersion(appInfo.version);
                }
                // createOrUpdate chooses between insert and update by the bean's id; the fresh
                // bean built above has no app_pool_id set here, while the fetched one keeps its
                // own.
                appPoolBeanDao.createOrUpdate(poolDao);
                return null;
            }
        });
        H5Log.d(TAG, "createOrUpdateAppPool: " + "version" + appInfo.version + " appId:" + appInfo.app_id);
    }

    /**
     * 更新该版本应用的更新时间
     *
     * @param appId
     * @param version 版本号
     */
    public void updateAppTime(final String appId, final String version) {
        // Unlike the other writers, this method does no empty-argument check; with no matching row
        // nothing is written.
        execute(new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helpter) throws Exception {
                Dao<H5AppPoolBean, Integer> appPoolBeanDao = helpter.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> builder = appPoolBeanDao.queryBuilder();
                builder.where().eq("app_id", appId).and().eq("version", version);
                H5AppPoolBean poolDao = null;
                // The builder is never null at this point, so the deciding test is whether
                // queryForFirst finds a row.
                if (builder != null && builder.queryForFirst() != null) {
                    poolDao = builder.queryForFirst();
                    if (poolDao != null) {
                        H5Log.d(TAG, "updateAppTime: " + "appId:" + appId + " version:" + version);
                        poolDao.setUpdate_app_time("" + System.currentTimeMillis());
                        appPoolBeanDao.update(poolDao);
                    }
                }
                return null;
            }
        });
    }
    /**
     * 批量更新应用信息表，app池表，应用安装表
     *
     * @param appInfo
     * @param isRpcBatch
     */
    public synchronized void insertInstalledAppInfo(AppInfo appInfo, boolean isRpcBatch) {
        // 保存到应用池
        createOrUpdateAppPool(appInfo);

        // 保存到应用信息表
        H5AppInfoDao.getDao().saveAppInfo(appInfo, isRpcBatch);

        // 保存到应用安装表
        H5AppInstallDao.getDao().createOrUpdateAppInstalled(appInfo.app_id, appInfo.version);

        // 更新时间
        updateAppTime(appInfo.app_id, appInfo.version);

    }
    /**
     * 查询该应用在算容器表中的记录数
     *
     * @param appId
     */
    public int checkAppPoolAppCount(final String appId) {
        // The count is the size of the full result list for the appId, covering every version
        // including limited or mapped ones; empty appId gives 0.
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }
        /**
         * 查询该appId在appPool中的记录
         * */
        int result = execute(new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                builder.where().eq("app_id", appId);
                // query() runs twice here, once for the null test and once for size.
                return builder.query() != null ? builder.query().size() : 0;
            }
        });
        H5Log.d(TAG, "checkAppPoolAppCount" + " appId:" + appId + " count:" + result);
        return result;
    }
    /**
     * 获取可删除的未安装版本的算容器记录列表（按版本升序排列）
     *
     * @param appId
     * @return
     */
    public List<H5AppPoolBean> getCanDeleteAppPooIdList(final String appId) {
        // Candidates for deletion are rows of this app that are not the mapped version (is_mapping
        // 0) and not the installed version, ordered ascending by the stored version value.
        List<H5AppPoolBean> result = null;
        if (TextUtils.isEmpty(appId)) {
            return result;
        }
        // Read before entering the executor so the installed-version lookup in H5AppInstallDao
        // runs outside this DAO's callback; an empty result means nothing installed, and the
        // version filter is then dropped.
        final String installVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);
        result = new ArrayList<H5AppPoolBean>();
        result = execute(new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                if (TextUtils.isEmpty(installVersion)) {
                    builder.orderBy("version", true).where().eq("app_id", appId)
                            .and().eq("is_mapping", 0);
                } else {
                    builder.orderBy("version", true).where().eq("app_id", appId)
                            .and().eq("is_mapping", 0).and().not().eq("version", installVersion);
                }
                // When no row qualifies the method returns null rather than an empty list, even
                // though an empty list is assigned just before execute.
                if (builder.queryForFirst() != null) {
                    String version = "";
                    for (H5AppPoolBean h5AppPoolBean : builder.query()) {
                        version = version + " " + h5AppPoolBean.getVersion();
                    }
                    H5Log.d(TAG, "getCanDeleteAppPooIdList result version :" + version);
                    return builder.query();
                } else {
                    return null;
                }
            }
        });
        return result;
    }
    /**
     * 标记该 appId 的 对应版本 is_mapping 为1,该 appId 其他版本为 0 ；（只有1条为1）
     *
     * @param appId
     * @param version
     */
    public void markAppManageVersion(final String appId, final String version) {
        // The version must already exist in the pool (non-zero pool id) and must not contain '*';
        // otherwise no flags change.
        if (findAppPoolID(appId, version) != 0) { //确定该版本存在
            H5Log.d(TAG, "markAppManageVersion: " + "appId:" + appId + " version:" + version);
            if (version != null && !version.contains("*")) {
                execute(new H5DaoExecutor<Object>() {
                    @Override
                    public Object execute(H5NebulaDBOpenHelper helpter) throws Exception {
                        Dao<H5AppPoolBean, Integer> appPoolBeanDao = helpter.getH5AppPoolDao();
                        QueryBuilder<H5AppPoolBean, Integer> builder = appPoolBeanDao.queryBuilder();
                        // Every row of the app is rewritten: the exact version match gets
                        // is_mapping 1 and all others 0, so after the loop at most one row per app
                        // is mapped, which is the row getCanDeleteAppPooIdList and
                        // getLowestAppPoolId then exclude.
                        builder.where().eq("app_id", appId);
                        if (builder.queryForFirst() != null) {
                            List<H5AppPoolBean> dataPojoList = builder.query();
                            for (H5AppPoolBean dataPojo : dataPojoList) {
                                if (dataPojo != null && TextUtils.equals(dataPojo.getVersion(), version)) {
                                    dataPojo.setIs_mapping(1);//设置标志位
                                    appPoolBeanDao.update(dataPojo);
                                } else {
                                    // Rows are updated even when their flag is already 0, so an
                                    // app with five versions costs five updates per call.
                                    dataPojo.setIs_mapping(0);
                                    appPoolBeanDao.update(dataPojo);
                                }
                            }
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * 获取未安装的最低版本的app_pool_id
     *
     * @param appId
     * @return
     */
    public int getLowestAppPoolId(final String appId) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }
        // Uses the same candidate filter as getCanDeleteAppPooIdList and returns the pool id of
        // its first row, i.e. the lowest candidate by the database's ordering of the version
        // column; 0 means there is none.
        final String installVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);
        int lowestPoolId = execute(new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                if (TextUtils.isEmpty(installVersion)) {
                    builder.orderBy("version", true).where().eq("app_id", appId)
                            .and().eq("is_mapping", 0);
                } else {
                    builder.orderBy("version", true).where().eq("app_id", appId)
                            .and().eq("is_mapping", 0).and().not().eq("version", installVersion);
                }
                if (builder.queryForFirst() != null) {
                    String version = "";
                    for (H5AppPoolBean h5AppPoolBean : builder.query()) {
                        version = version + " " + h5AppPoolBean.getVersion();
                    }
                    H5Log.d(TAG, "getLowestAppPoolId result version :" + version);
                    H5AppPoolBean appPoolBean = builder.queryForFirst();
                    if (appPoolBean != null) {
                        return appPoolBean.getApp_pool_id();
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
        H5Log.d(TAG, "getLowestAppPoolId " + " appId:" + appId + " appPoolId:" + lowestPoolId);
        return lowestPoolId;
    }
    /**
     * 删除应用池内该应用对应版本的记录
     *
     * @param appId
     * @param version
     */
    public void deleteAppPool(final String appId, final String version) {
        // Deletes only the first row matching appId and version; if several rows share the pair,
        // the rest remain.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(version)) {
            return;
        }
        execute(new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helpter) throws Exception {
                Dao<H5AppPoolBean, Integer> appPoolBeanDao = helpter.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> builder = appPoolBeanDao.queryBuilder();
                builder.where().eq("app_id", appId).and().eq("version", version);
                if (builder.queryForFirst() != null) {
                    H5AppPoolBean dao = builder.queryForFirst();
                    if (dao != null) {
                        H5Log.d(TAG, "deleteAppPool appId:" + appId + " version:" + version);
                        appPoolBeanDao.delete(dao);
                    }

                }
                return null;
            }
        });
    }

    /**
     * 根据app_pool_id删除应用池信息
     *
     * @param appPoolId
     */
    public void deleteAppPool(final int appPoolId) {
        // Deletes by pool id; an unknown id leaves the table unchanged, and no empty check applies
        // since the argument is an int.
        execute(new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helpter) throws Exception {
                Dao<H5AppPoolBean, Integer> appPoolBeanDao = helpter.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> builder = appPoolBeanDao.queryBuilder();
                builder.where().eq("app_pool_id", appPoolId);
                if (builder.queryForFirst() != null) {
                    H5AppPoolBean dao = builder.queryForFirst();
                    if (dao != null) {
                        H5Log.d(TAG, "deleteAppPool appPoolId:" + appPoolId);
                        appPoolBeanDao.delete(dao);
                    }
                }
                return null;
            }
        });
    }
    /**
     * 获取应用池内所有应用及其版本
     *
     * @return
     */
    public Map<String, List<String>> getAllApp() {
        // Groups every row's version under its appId, for example rows (a,1.0), (a,2.0), (b,1.0)
        // give {a:[1.0,2.0], b:[1.0]}; versions keep the query's row order and are not
        // deduplicated.
        List<H5AppPoolBean> appPoolBeans = execute(new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                return builder.query();
            }
        });
        Map<String, List<String>> result = null;
        if (appPoolBeans == null) {
            return null;
        } else {
            result = new HashMap<String, List<String>>();
            for (H5AppPoolBean data : appPoolBeans) {
                // The list held in the map is mutated in place, so the put that follows stores the
                // same object again.
                if (result.get(data.getApp_id()) != null) {
                    List<String> fallbackManage = result.get(data.getApp_id());
                    fallbackManage.add(data.getVersion());
                    result.put(data.getApp_id(), fallbackManage);
                } else {
                    List<String> fallbackManage = new ArrayList<String>();
                    fallbackManage.add(data.getVersion());
                    result.put(data.getApp_id(), fallbackManage);
                }
            }
        }
        return result;
    }
    /**
     * 获取所有App的最高版本
     *
     * @return Map<String, String> {appId:version,}
     */
    public Map<String, String> getAllHighestAppVersion() {
        // Returns null when execute yields no list; otherwise one entry per distinct non-null
        // appId.
        List<H5AppPoolBean> appPoolBeans = execute(new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helpter) throws Exception {
                QueryBuilder<H5AppPoolBean, Integer> builder = helpter.getH5AppPoolDao().queryBuilder();
                return builder.query();
            }
        });
        Map<String, String> result = null;
        if (appPoolBeans == null) {
            return result;
        } else {
            result = new HashMap<String, String>();
            for (H5AppPoolBean data : appPoolBeans) {
                if (data.getApp_id() != null && !result.containsKey(data.getApp_id())) {
                    // Each distinct appId triggers its own getHighestAppVersion query, so the
                    // total cost grows with the number of apps; the value is null when every
                    // version of that app contains '*'.
                    String expectVersion = getHighestAppVersion(data.getApp_id());
                    result.put(data.getApp_id(), expectVersion);
                }
            }
            return result;
        }
    }
}
