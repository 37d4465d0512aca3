/*
 * Forwards a record to the SDK's current DiagnoseService, dropping it when the SDK is closed or
 * the map is null.
 */
package com.milavan.wireless.divine.support.sls;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.Map;

/**
 * sls 日志上报入口，交给当前的 DiagnoseService
 */
public class SlsLog {

    public static void upload(Map dataMap) {
        if (!DiagnoseSDK.isOpen() || null == dataMap) {
            return;
        }
        DiagnoseSDK.instance().getDiagnoseService().upload(dataMap);
    }
}
