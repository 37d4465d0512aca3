/*
 * Default upload service singleton. Each record gets the configured appName, is serialised to JSON
 * with fastjson, and is written to the Android log with the logstore as prefix. When the SDK has a
 * context, the record is then saved through the log agent's StorageManager. init must run before
 * upload for appName to be added.
 */
package com.milavan.wireless.divine.support;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.divine.DiagnoseService;
import com.milavan.wireless.divine.sdk.DefaultSlsConfig;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.weldaro.phone.android.mobilesdk.logagent.BehaviourIdEnum;
import com.weldaro.phone.android.mobilesdk.logagent.StorageManager;

import java.util.Map;

/**
 * 默认的诊断上报服务：没有业务方设置 DiagnoseService 时，记录写入日志通道，并交给应用的日志存储
 * (log agent)，由它写入日志文件并上传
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
        // The caller's map is changed in place; when config or appName is null the key is left
        // out.
        if (null != config && null != config.appName) {
            data.put("appName", config.appName);
        }
        String record = JSON.toJSONString(data);
        Log.i(TAG, DefaultSlsConfig.logstore + "|" + record);
        Context context = DiagnoseSDK.getContext();
        // Without a context, the record reaches only the Android log.
        if (null == context) {
            return;
        }
        try {
            new StorageManager(context, BehaviourIdEnum.NONE, DefaultSlsConfig.logstore, null == config ? null : config.appName,
                    null, null, null, null, null, null, new String[]{record}).saveLog();
        } catch (Exception e) {
            Log.w(TAG, "record not stored", e);
        }
    }
}
