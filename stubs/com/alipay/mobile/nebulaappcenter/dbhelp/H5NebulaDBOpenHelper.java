// Stand-in for the H5 container (Nebula)'s H5NebulaDBOpenHelper (com.alipay.mobile.nebulaappcenter.dbhelp): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappcenter.dbhelp;

public class H5NebulaDBOpenHelper {
    public com.j256.ormlite.dao.Dao getH5AppInfoDao() { return null; }
    public com.j256.ormlite.stmt.QueryBuilder getH5AppPoolDao() { return null; }
}
