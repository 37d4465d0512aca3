package com.alipay.mobile.nebulaappcenter.dbapi;

import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;

/**
 * One database operation of the app center, run by H5DaoTemplate against the nebula app database.
 */
public interface H5DaoExecutor<T> {
    T execute(H5NebulaDBOpenHelper helper) throws Exception;
}
