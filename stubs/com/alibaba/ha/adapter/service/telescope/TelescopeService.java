// Stand-in for the crash/performance suite's start-up tracing (com.alibaba.ha.adapter.service.telescope.TelescopeService).
package com.alibaba.ha.adapter.service.telescope;

public class TelescopeService {
    private volatile String[] bootPath;
    private volatile long bootTime;

    public void setBootPath(String[] path, long time) {
        bootPath = path;
        bootTime = time;
    }
}
