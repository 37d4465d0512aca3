// Stand-in for the H5 container (Nebula)'s H5AppInfoBean (com.alipay.mobile.nebulaappcenter.dbbean): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappcenter.dbbean;

public class H5AppInfoBean {
    public Object getApp_dsec() { return null; }
    public Object getAuto_install() { return null; }
    public Object getExtend_info() { return null; }
    public Object getFallback_base_url() { return null; }
    public Object getIcon_url() { return null; }
    public Object getMain_url() { return null; }
    public Object getName() { return null; }
    public Object getOnline() { return null; }
    public Object getPackage_url() { return null; }
    public Object getPatch() { return null; }
    public Object getSize() { return null; }
    public Object getSub_url() { return null; }
    public Object getSystem_max() { return null; }
    public Object getSystem_min() { return null; }
    public Object getVhost() { return null; }
    public void setApp_dsec(Object arg0) { }
    public void setApp_pool_id(int arg0) { }
    public void setAuto_install(Object arg0) { }
    public void setExtend_info(Object arg0) { }
    public void setFallback_base_url(Object arg0) { }
    public void setIcon_url(Object arg0) { }
    public void setMain_url(Object arg0) { }
    public void setName(Object arg0) { }
    public void setOnline(Object arg0) { }
    public void setPackage_url(Object arg0) { }
    public void setPatch(Object arg0) { }
    public void setSize(Object arg0) { }
    public void setSub_url(Object arg0) { }
    public void setSystem_max(Object arg0) { }
    public void setSystem_min(Object arg0) { }
    public void setVhost(Object arg0) { }
}
