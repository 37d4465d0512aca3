// Stand-in for the crash/performance suite's plugin names (com.alibaba.ha.adapter.Plugin).
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter, ut, bizErrorReporter, onlineMonitor, telescope, tlog, watch, apm
}
