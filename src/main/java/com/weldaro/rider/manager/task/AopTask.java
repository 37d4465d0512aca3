/*
 * Startup task that initializes the SuperAop library with the application and installs two
 * callbacks on it. The throwable handler logs a full stack report through DLogger and a one-line
 * summary through CNLog. It also sends that summary as an analytics event when a stored flag
 * allows it. The permission-denied listener reports the denied permission names as an event, and
 * DLogger is then switched to debug output with priority 0.
 */
package com.weldaro.rider.manager.task;

import android.text.TextUtils;

import com.milavan.alphaplussdk.AbsTask;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.selraro.lib.daop.SuperAop;
import com.selraro.lib.daop.logger.DLogger;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.LogAgent;

import java.util.List;

public class AopTask extends AbsTask {
    public AopTask(String name, boolean mainProcess) {
        super(name, mainProcess);
    }

    @Override
    public void run() {
        SuperAop.init(DwdRiderApplication.getInstance());
        // The report starts with AopError, then one tab-indented "at" line per stack frame, each
        // ending in CRLF; the handler returns null on every path.
        SuperAop.setIThrowableHandler((String methodName, Throwable throwable) -> {
                throwable.printStackTrace();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("AopError\r\n");
                StackTraceElement[] messages = throwable.getStackTrace();
                int length = messages.length;
                for (int i = 0; i < length; ++i) {
                    stringBuilder.append("\tat " + messages[i] + "\r\n");
                }
                // Only the direct cause's toString is appended, not its frames or any deeper
                // cause.
                Throwable throwable1 = throwable.getCause();
                if (throwable1 != null) {
                    stringBuilder.append("cause by " + throwable1);
                }
                DLogger.e("handleThrowable-->methodName:"+methodName+"\n" + stringBuilder.toString());
                if (throwable == null) {
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("handleThrowable--methodName");
                builder.append(methodName);
                builder.append("  error:");
                builder.append(throwable);
                String errorMsg = builder.toString();
                CNLog.d(errorMsg);
                // Upload happens only when the stored int equals 1; any other stored value keeps
                // the error local.
                if (ShareStoreHelper.getInt(DwdRiderApplication.getInstance(), "network_monitor_upload_enable") == 1) {
                    LogAgent.logEvent(DwdRiderApplication.getInstance(), "dwdrider_aop_error", errorMsg);
                }

                return null;
        });

        //权限申请失败时回调
        SuperAop.setOnPermissionDeniedListener((List<String> denied) -> {
                // A null or empty list logs nothing; blank names are skipped and each kept name
                // gets a trailing comma, so [a, empty, b] becomes a,b,.
                if (denied != null && denied.size() > 0){
                    StringBuilder builder = new StringBuilder();
                    for (String perm : denied){
                        if (TextUtils.isEmpty(perm))continue;
                        builder.append(perm + ",");
                    }
                    LogAgent.logEvent(DwdRiderApplication.getInstance(),"permission_denied",builder.toString());
                }
        });
        //debug 模式
        DLogger.setDebug(true);
        //优先级
        DLogger.setPriority(0);
    }
}
