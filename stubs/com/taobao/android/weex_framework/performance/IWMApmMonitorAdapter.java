// Stand-in for Weex 2's IWMApmMonitorAdapter (com.taobao.android.weex_framework.performance); a stand-in.
package com.taobao.android.weex_framework.performance;

public interface IWMApmMonitorAdapter {
    void onStage(String name, long time);
}
