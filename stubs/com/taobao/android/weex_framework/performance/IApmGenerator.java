// Stand-in for Weex 2's IApmGenerator (com.taobao.android.weex_framework.performance); a stand-in.
package com.taobao.android.weex_framework.performance;

public interface IApmGenerator {
    IWMApmMonitorAdapter generateApmInstance(String type);
}
