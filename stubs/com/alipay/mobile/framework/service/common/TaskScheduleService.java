// Stand-in for the mPaaS framework's TaskScheduleService (com.alipay.mobile.framework.service.common): executors by schedule type.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ThreadPoolExecutor;

public interface TaskScheduleService {
    enum ScheduleType {
        URGENT_DISPLAY, URGENT, NORMAL, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO, ORDERED
    }

    ThreadPoolExecutor acquireExecutor(ScheduleType type);
}
