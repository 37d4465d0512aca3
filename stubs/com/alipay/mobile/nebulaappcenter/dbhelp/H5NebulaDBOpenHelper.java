// Stand-in for the mini-app/H5 container framework's H5NebulaDBOpenHelper (com.alipay.mobile.nebulaappcenter.dbhelp): TODO
package com.alipay.mobile.nebulaappcenter.dbhelp;

public class H5NebulaDBOpenHelper {
    public com.j256.ormlite.dao.Dao getH5AppInfoDao() { return null; }
    public com.j256.ormlite.stmt.QueryBuilder getH5AppPoolDao() { return null; }
}
