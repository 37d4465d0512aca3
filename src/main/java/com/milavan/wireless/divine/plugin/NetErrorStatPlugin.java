/*
 * Reports MTOP responses with a negative response code to NetStatPlugin without blocking the
 * request thread. doAfter returns "CONTINUE" on every path and does nothing while DiagnoseSDK is
 * closed. Otherwise it picks an error message and submits a task to a shared three-thread pool,
 * and that task calls NetStatPlugin.netStat.
 */
package com.milavan.wireless.divine.plugin;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.AbstractCallImpl;

public class NetErrorStatPlugin extends BasePlugin implements IAfterFilter {

    private static NetErrorStatPlugin instance = new NetErrorStatPlugin();
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(3);

    private NetErrorStatPlugin() {
        eventTime = 0L;
    }

    public static NetErrorStatPlugin instance() {
        return instance;
    }

    @Override
    public String getName() {
        return "NetErrorStatPlugin";
    }

    @Override
    String getPluginName() {
        return "NetErrorStatPlugin";
    }

    @Override
    public String doAfter(final MtopContext mtopContext) {
        if (!DiagnoseSDK.isOpen()) {
            return "CONTINUE";
        }
        final MtopResponse mtopResponse = mtopContext.c;
        // Only negative codes are reported: -1 goes on to be reported, while 200 or 0 falls
        // straight through to "CONTINUE".
        if (null != mtopResponse && mtopResponse.getResponseCode() < 0) {
            String ret = "网络错误";
            // The generic network-error text is swapped for the no-network text only when the call
            // is an AbstractCallImpl that classifies this response code as a no-network error.
            if (mtopContext.f != null && mtopContext.f.getCall() != null &&
                    mtopContext.f.getCall() instanceof AbstractCallImpl) {
                boolean isNoNetworkError = ((AbstractCallImpl) mtopContext.f.getCall()).isNoNetworkError(mtopResponse.getResponseCode());
                if (isNoNetworkError) {
                    ret = "无网络";
                }
            }
            final String errMsg = ret;
            // The task reads the context's request and response when it runs, not when it is
            // submitted.
            scheduledExecutorService.submit(new Runnable() {
                public void run() {
                    NetStatPlugin.instance().netStat(mtopContext.b, mtopContext.c, errMsg);
                }
            });
        }

        return "CONTINUE";
    }
}
