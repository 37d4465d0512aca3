// Stand-in for the crash/performance suite's remote log settings (com.alibaba.ha.adapter.service.tlog.TLogService).
package com.alibaba.ha.adapter.service.tlog;

public class TLogService {
    private volatile String ossBucket;
    private volatile String accsServiceId;
    private volatile String rsaPublishKey;

    public void changeRemoteDebugOssBucket(String bucket) { ossBucket = bucket; }

    public void changeAccsServiceId(String serviceId) { accsServiceId = serviceId; }

    public void changeRasPublishKey(String key) { rsaPublishKey = key; }
}
