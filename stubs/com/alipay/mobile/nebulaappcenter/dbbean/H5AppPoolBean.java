// Stand-in for the H5 container (Nebula)'s H5AppPoolBean (com.alipay.mobile.nebulaappcenter.dbbean): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappcenter.dbbean;

public class H5AppPoolBean {
    public String getApp_id() { return null; }
    public Integer getApp_pool_id() { return null; }
    public boolean getIs_limit() { return false; }
    public String getUpdate_app_time() { return null; }
    public String getVersion() { return null; }
    public void setApp_id(Object arg0) { }
    public Object setIs_limit(int arg0) { return null; }
    public void setIs_mapping(int arg0) { }
    public void setNbl_id(Object arg0) { }
    public void setUpdate_app_time(String arg0) { }
    public void setVersion(Object arg0) { }
}
