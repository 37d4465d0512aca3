/*
 * Reads and writes the h5_app_install table through one shared instance. Each method wraps its
 * work in an H5DaoExecutor and hands it to H5DaoTemplate.execute. That call runs every DAO
 * operation under one class-wide lock and turns any exception into a logged null.
 */
package com.alipay.mobile.nebulaappcenter.dbdao;

import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInstallBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.j256.ormlite.dao.Dao;

/**
 * The installed version of each app.
 */
public class H5AppInstallDao extends H5DaoTemplate {
    /**
     * Created eagerly when the class loads, so getDao needs no locking.
     */
    private static H5AppInstallDao instance = new H5AppInstallDao();

    public static H5AppInstallDao getDao() {
        return instance;
    }

    /** The installed version of the app, null when none is installed. */
    public String findInstallAppVersion(final String appId) {
        // Also returns null when the query throws, because execute swallows the exception.
        return execute(new H5DaoExecutor<String>() {
            @Override
            public String execute(H5NebulaDBOpenHelper helper) throws Exception {
                // queryForFirst returns the first matching row or null; the unique app_id allows
                // at most one.
                H5AppInstallBean bean = helper.getH5AppInstallDao().queryBuilder().where().eq("app_id", appId).queryForFirst();
                return bean == null ? null : bean.getVersion();
            }
        });
    }

    public void createOrUpdateAppInstalled(final String appId, final String version) {
        // Check-then-write is safe from racing DAO calls only because execute holds the shared
        // lock around the whole executor.
        execute(new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppInstallBean, Integer> dao = helper.getH5AppInstallDao();
                H5AppInstallBean bean = dao.queryBuilder().where().eq("app_id", appId).queryForFirst();
                if (bean == null) {
                    bean = new H5AppInstallBean();
                    bean.setApp_id(appId);
                    bean.setVersion(version);
                    dao.create(bean);
                } else {
                    bean.setVersion(version);
                    // update matches the row by its id, which queryForFirst filled in, so only the
                    // version changes.
                    dao.update(bean);
                }
                return null;
            }
        });
    }
}
