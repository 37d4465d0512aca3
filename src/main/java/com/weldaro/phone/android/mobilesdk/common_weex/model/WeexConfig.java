/*
 * Describes one downloadable script page; DownLoaderTask reads its page, version and md5, while
 * the remaining fields carry URLs, cities and switches.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.model;

import java.util.ArrayList;

public class WeexConfig {
    public String page;
    public String version;
    public String params;
    public String md5;
    public String jsFileUrl;
    public String name;
    public String htmlUrl;
    public ArrayList<String> jsCityList; //该js支持的城市
    public int needNotice; //本地离线包没有或升级时，是否通知用户
    public int jsSwitch; //单个js是否开启

}
