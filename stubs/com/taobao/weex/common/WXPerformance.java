// Stand-in for Weex v1's WXPerformance (com.taobao.weex.common): render timings of one instance; a stand-in.
package com.taobao.weex.common;

public class WXPerformance {
    public long totalTime;
    public long screenRenderTime;
    public long networkTime;
    public String pageName;
}
