// Stand-in for the H5 container (Nebula)'s H5AppInfoBean (com.alipay.mobile.nebulaappcenter.dbbean): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappcenter.dbbean;

public class H5AppInfoBean {
    public String getApp_dsec() { return null; }
    public int getAuto_install() { return 0; }
    public String getExtend_info() { return null; }
    public String getFallback_base_url() { return null; }
    public String getIcon_url() { return null; }
    public String getMain_url() { return null; }
    public String getName() { return null; }
    public int getOnline() { return 0; }
    public String getPackage_url() { return null; }
    public String getPatch() { return null; }
    public long getSize() { return 0L; }
    public String getSub_url() { return null; }
    public String getSystem_max() { return null; }
    public String getSystem_min() { return null; }
    public String getVhost() { return null; }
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
