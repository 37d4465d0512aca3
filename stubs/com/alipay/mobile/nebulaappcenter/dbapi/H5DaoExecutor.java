// Stand-in for the mini-app/H5 container framework's H5DaoExecutor (com.alipay.mobile.nebulaappcenter.dbapi): TODO
package com.alipay.mobile.nebulaappcenter.dbapi;

public class H5DaoExecutor {
    public java.util.List execute(com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper arg0) throws Exception { return null; }
}
