// Stand-in for the H5 container (Nebula)'s AppInfo (com.alipay.mobile.nebula.appcenter.model): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.appcenter.model;

public class AppInfo {
    public Object app_dsec;
    public Object app_id;
    public Object app_pool_id;
    public Object auto_install;
    public Object extend_info;
    public Object extend_info_jo;
    public Object fallback_base_url;
    public Object icon_url;
    public Object installVersion;
    public Object main_url;
    public Object name;
    public Object nbl_id;
    public Object online;
    public Object package_url;
    public Object patch;
    public Object size;
    public Object sub_url;
    public Object system_max;
    public Object system_min;
    public Object version;
    public Object vhost;
}
