package com.weldaro.phone.android.mobilesdk.common_router.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Logs an event of the containers (params as a JSON string). */
public interface LogAgentService extends IProvider {
    void logEvent(String eventId, String eventParams);
}
