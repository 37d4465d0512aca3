// Stand-in for the mPaaS framework's TaskScheduleServiceImpl (com.alipay.mobile.framework.service.common.impl): one cached thread pool per schedule type.
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskScheduleServiceImpl implements TaskScheduleService {
    private final Map<ScheduleType, ThreadPoolExecutor> executors = new EnumMap<>(ScheduleType.class);

    @Override
    public synchronized ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        ThreadPoolExecutor executor = executors.get(type);
        if (executor == null) {
            executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
            executors.put(type, executor);
        }
        return executor;
    }
}
