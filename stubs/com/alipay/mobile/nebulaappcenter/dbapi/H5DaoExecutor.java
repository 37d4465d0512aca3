// Stand-in for the H5 container (Nebula)'s H5DaoExecutor (com.alipay.mobile.nebulaappcenter.dbapi): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappcenter.dbapi;

public class H5DaoExecutor {
    public java.util.List execute(com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper arg0) throws Exception { return null; }
}
