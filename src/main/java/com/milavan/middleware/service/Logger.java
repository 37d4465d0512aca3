/*
 * Adapts the ILogger interface to CNLog, passing each level's tag and message through unchanged;
 * the loge overload that takes an exception passes it on as well.
 */
package com.milavan.middleware.service;

import com.alibaba.android.common.ILogger;
import com.milavan.sdk.base.utils.CNLog;

public class Logger implements ILogger {

    @Override
    public void logd(String tag, String msg) {
        CNLog.d(tag, msg);
    }

    @Override
    public void logi(String tag, String msg) {
        CNLog.i(tag, msg);
    }

    @Override
    public void logw(String tag, String msg) {
        CNLog.w(tag, msg);
    }

    @Override
    public void loge(String tag, String msg) {
        CNLog.e(tag, msg);
    }

    @Override
    public void loge(String tag, String msg, Exception e) {
        CNLog.e(tag, msg, e);
    }
}
