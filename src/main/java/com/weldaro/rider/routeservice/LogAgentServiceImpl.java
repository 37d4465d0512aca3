/*
 * Forwards event logging to LogAgent with the application context saved by init.
 */
package com.weldaro.rider.routeservice;

import android.content.Context;

import com.weldaro.phone.android.mobilesdk.common_router.services.LogAgentService;
import com.weldaro.rider.manager.LogAgent;

public class LogAgentServiceImpl implements LogAgentService {


    private Context context;

    @Override
    public void logEvent(String eventId, String eventParams) {
        // init must run first; before it, the context passed on is null.
        LogAgent.logEvent(context, eventId, eventParams);
    }

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

}
