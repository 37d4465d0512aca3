// Stand-in for the common service layer's logger (com.alibaba.android.common.ILogger).
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String msg);

    void logi(String tag, String msg);

    void logw(String tag, String msg);

    void loge(String tag, String msg);

    void loge(String tag, String msg, Exception e);
}
