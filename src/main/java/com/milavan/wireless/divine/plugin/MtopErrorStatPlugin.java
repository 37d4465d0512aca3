/*
 * An mtop after-filter singleton. While DiagnoseSDK is open, it picks out responses with a
 * negative response code and labels them as no network or network error. It then hands the context
 * and label to MtopStatPlugin.netStat on a background pool, so the filter chain is not held up.
 */
package com.milavan.wireless.divine.plugin;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.AbstractCallImpl;

/**
 * Mtop 网络错误统计：响应码为负的请求交给 MtopStatPlugin 上报，区分"无网络"与"网络错误"。
 * 总是返回 CONTINUE，不中断 filter 链。
 */
public class MtopErrorStatPlugin extends BasePlugin implements IAfterFilter {

    private static MtopErrorStatPlugin instance = new MtopErrorStatPlugin();
    /**
     * Pool of three threads shared by all reports; tasks are submitted to run at once, not
     * scheduled.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(3);

    private MtopErrorStatPlugin() {
        eventTime = 0L;
    }

    public static MtopErrorStatPlugin instance() {
        return instance;
    }

    @Override
    public String getName() {
        return "MtopErrorStatPlugin";
    }

    @Override
    String getPluginName() {
        return "MtopErrorStatPlugin";
    }

    @Override
    public String doAfter(final MtopContext mtopContext) {
        if (!DiagnoseSDK.isOpen()) {
            return "CONTINUE";
        }
        final MtopResponse mtopResponse = mtopContext.mtopResponse;
        // Only negative codes are reported; a null response or a code of zero or above passes
        // through silently.
        if (null != mtopResponse && mtopResponse.getResponseCode() < 0) {
            String ret = "网络错误";
            // The no-network check needs the call object; when apiID or the call is missing or of
            // another type, the label stays "网络错误".
            if (mtopContext.apiID != null && mtopContext.apiID.getCall() instanceof AbstractCallImpl) {
                boolean isNoNetworkError = ((AbstractCallImpl) mtopContext.apiID.getCall()).isNoNetworkError(mtopResponse.getResponseCode());
                if (isNoNetworkError) {
                    ret = "无网络";
                }
            }
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final values.
            final String errMsg = ret;
            scheduledExecutorService.submit(new Runnable() {
                public void run() {
                    MtopStatPlugin.instance().netStat(mtopContext, errMsg);
                }
            });
        }
        return "CONTINUE";
    }
}
