package com.alipay.mobile.nebulaappcenter.dbapi;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;

/**
 * Base of the app center's DAOs: runs an operation against the nebula app database, one at a time; a failed
 * operation is logged and gives null.
 */
public class H5DaoTemplate {
    private static final String TAG = "H5DaoTemplate";

    protected <T> T execute(H5DaoExecutor<T> executor) {
        synchronized (H5DaoTemplate.class) {
            try {
                return executor.execute(H5NebulaDBOpenHelper.getInstance());
            } catch (Exception e) {
                H5Log.e(TAG, e);
                return null;
            }
        }
    }
}
