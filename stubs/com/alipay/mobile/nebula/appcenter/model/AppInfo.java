// Stand-in for the H5 container (Nebula)'s AppInfo (com.alipay.mobile.nebula.appcenter.model): an H5 app's package record (ids, version, URLs, flags, extend info), serializable.
package com.alipay.mobile.nebula.appcenter.model;

import java.io.Serializable;
import java.util.Map;

public class AppInfo implements Serializable {
    public String app_id;
    public String version;
    public String name;
    public String app_dsec;
    public int app_pool_id;
    public int auto_install;
    public int online;
    public long size;
    public String patch;
    public String fallback_base_url;
    public String icon_url;
    public String main_url;
    public String sub_url;
    public String package_url;
    public String vhost;
    public String system_max;
    public String system_min;
    public String nbl_id;
    public String installVersion;
    public Map<String, String> extend_info;
    public String extend_info_jo;
}
