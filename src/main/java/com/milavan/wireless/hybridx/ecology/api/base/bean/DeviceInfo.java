/*
 * Plain holder of device and OS facts sent to hybrid pages; unset fields stay null, false or 0,
 * and extParams carries any extra JSON values.
 */
package com.milavan.wireless.hybridx.ecology.api.base.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Device and OS facts, as reported to hybrid pages.
 */
public class DeviceInfo {
    public String osPlatform;
    public String osVersionName;
    public String osVersionCode;
    public String deviceId;
    public String deviceBrand;
    public String deviceModel;
    public String deviceType;
    public String localeLanguage;
    public String localeCountry;
    public boolean isIphoneX;
    public int statusBarHeight;
    public JSONObject extParams;
}
