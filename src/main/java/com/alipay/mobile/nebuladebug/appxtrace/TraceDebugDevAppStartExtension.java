/*
 * Marks the configured target app for trace debugging by adding an isTraceDebug flag and a channel
 * id to its start parameters. On resume in a debug build, it also points the trace engine at the
 * configured WebSocket address if the engine is not yet connected. onAppStart builds a fresh
 * config on each start; the other two callbacks read that same field and do nothing until a start
 * has set it.
 */
package com.alipay.mobile.nebuladebug.appxtrace;

import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class TraceDebugDevAppStartExtension implements ActivityHelperOnCreateFinishedPoint, AppResumePoint, AppStartPoint {
    private static final String TAG = "xiaoming_AppxTrace:";
    /**
     * Replaced on each onAppStart and null before the first one, which the other callbacks check.
     */
    private TraceDebugConfig config;

    @Override
    public void onInitialized() {
        // do nothing
    }

    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public void onAppStart(App app) {
        config = new TraceDebugConfig();
        if (config.isEnabled()) {
            H5Log.d(TAG, "onAppStart");
            String appId = app.getAppId();

            // The app id must be non-null and equal to the configured id; when disabled the
            // configured id is null, but this branch is not reached then.
            if (appId != null && appId.equals(config.getAppId())) {
                // 目标app
                app.getStartParams().putBoolean("isTraceDebug", true);
                app.getStartParams().putString("channelId", "channelId");
                H5Log.d(TAG, "Appx Trace inject start params success.");
            }
        }
    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle) {
        if (config != null && config.isEnabled()) {
            H5Log.d(TAG, "onActivityHelperOnCreateFinished");
            String appId = app.getAppId();
            if (appId != null && appId.equals(config.getAppId())) {
                // 目标app
                startClientBundle.startParams.putBoolean("isTraceDebug", true);
                startClientBundle.startParams.putString("channelId", "channelId");
                H5Log.d(TAG, "Appx Trace inject start params success.");
            }
        }
    }

    @Override
    public void onAppResume(App app) {
        if (config != null && config.isEnabled()) {
            H5Log.d(TAG, "onAppResume");
            TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
            // The address is forced only while the engine is disconnected and the build is a debug
            // one; once connected, later resumes leave it alone.
            if (!traceDebugEngine.isConnected() && H5Utils.isDebug()) {
                // engine not connected yet
                String appId = app.getAppId();
                H5Log.d(TAG, "appId: " + config.getAppId());
                if (appId != null && appId.equals(config.getAppId()))  {
                    // 目标app
                    traceDebugEngine.forceSetWebSocketAddr(config.getWebSocketAddr());
                    H5Log.d(TAG, "forceSetWebSocketAddr: " + config.getWebSocketAddr());
                }
            }
        }
    }
}
