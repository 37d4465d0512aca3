/*
 * Top-level configuration payload: a global switch, the per-page WeexConfig list, version strings
 * and supported cities.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.model;

import java.util.ArrayList;
import java.util.List;

public class WeexConfigResponse {
    public int weex_switch;
    public List<WeexConfig> js_list;
    public String version;
    public String interfaceVersion;
    public ArrayList<String> support_city_list; //全局开关支持城市
}
