/*
 * Forwards Weex JavaScript exceptions to the log agent: onJSException serializes the exception
 * info to JSON with fastjson and hands it to report, which builds a StorageManager entry tagged
 * weex_runtime_js_exception with the rider id and calls saveLog then consumeLog.
 */
package com.weldaro.rider.weex.extend.adapter;

import com.alibaba.fastjson.JSON;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.logagent.BehaviourIdEnum;
import com.weldaro.phone.android.mobilesdk.logagent.StorageManager;
import com.weldaro.rider.app.DwdRiderApplication;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

public class DJSExceptionAdapter implements IWXJSExceptionAdapter {
    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        // A null exception is dropped, and any serialization or reporting failure is printed
        // rather than thrown back into Weex.
        if (exception != null) {
            try {
                String jsExp = JSON.toJSONString(exception);
                report(jsExp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过 StorageManager 上报
     * @param exception
     */
    public static void report(String exception) {
        try {
            DwdApplication app = DwdApplication.getApplication();
            // Before the application is set up, report returns without logging anything.
            if (app == null) {
                return;
            }
            StorageManager storageManager = new StorageManager(app, BehaviourIdEnum.AUTO_CLICKED, "weex_runtime_js_exception",
                    "DwdRider", DwdRiderApplication.getInstance().getRiderId(),
                    null, exception, false);
            storageManager.saveLog();
            storageManager.consumeLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
