package com.milavan.wireless.divine.support;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.divine.DiagnoseService;
import com.milavan.wireless.divine.sdk.DefaultSlsConfig;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;

import java.util.Map;

/**
 * 默认的诊断上报服务：没有业务方设置 DiagnoseService 时，记录写入日志通道
 */
public class DiagnoseServiceSupport implements DiagnoseService {

    private static final String TAG = "DiagnoseServiceSupport";

    private static DiagnoseServiceSupport instance = new DiagnoseServiceSupport();

    private DiagnoseConfig config;

    private DiagnoseServiceSupport() {
    }

    public static DiagnoseServiceSupport instance() {
        return instance;
    }

    public void init(DiagnoseConfig config) {
        this.config = config;
    }

    @Override
    public void upload(Map data) {
        if (null != config && null != config.appName) {
            data.put("appName", config.appName);
        }
        Log.i(TAG, DefaultSlsConfig.logstore + "|" + JSON.toJSONString(data));
    }
}
