/*
 * Reads the trace-debug settings once, when constructed: an on/off flag and, only when it is on,
 * the target app id and a WebSocket address. The main process reads its dev config directly, while
 * other processes ask through an IPC proxy. When no proxy is available, every field keeps its Java
 * default of false or null.
 */
package com.alipay.mobile.nebuladebug.appxtrace;

import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class TraceDebugConfig {

    private static final String TAG = "xiaoming_AppxTrace:";

    private boolean enabled;

    private String appId;

    private String webSocketAddr;

    private static final String KEY_TRACEDEBUG_INJECT_APPXTRACE = "tracedebug_inject_appxtrace";
    private static final String KEY_TRACEDEBUG_APPID = "tracedebug_appid";
    private static final String KEY_TRACEDEBUG_SOCKET_URL = "tracedebug_socket_url";

    public TraceDebugConfig() {
        if (H5Utils.isMainProcess()) {
            enabled = H5DevConfig.getBooleanConfig(KEY_TRACEDEBUG_INJECT_APPXTRACE, false);
            // The id and address are read only when enabled, so both stay null otherwise; a key
            // that is absent yields "" rather than null.
            if (enabled) {
                appId = H5DevConfig.getStringConfig(KEY_TRACEDEBUG_APPID, "");
                webSocketAddr = H5DevConfig.getStringConfig(KEY_TRACEDEBUG_SOCKET_URL, "");
            }

        } else {
            // A null proxy leaves the flag false, which turns the whole feature off in this
            // process.
            H5IpcServer ipcServer = getH5IpcServer();
            if (ipcServer != null) {
                enabled = ipcServer.getBooleanConfig(KEY_TRACEDEBUG_INJECT_APPXTRACE, false);
                if (enabled) {
                    appId = ipcServer.getStringConfig(KEY_TRACEDEBUG_APPID, "");
                    webSocketAddr = ipcServer.getStringConfig(KEY_TRACEDEBUG_SOCKET_URL, "");
                }
            }
        }
    }

    /**
     * Returns the IPC proxy or null; a lookup that throws is logged and treated as no proxy.
     */
    private H5IpcServer getH5IpcServer() {
        H5EventHandlerService eventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
        if (eventHandlerService != null) {
            try {
                H5IpcServer mH5IpcServer = eventHandlerService.getIpcProxy(H5IpcServer.class);
                if (mH5IpcServer != null) {
                    return mH5IpcServer;
                }
            } catch (Throwable t) {
                H5Log.e(TAG, t);
            }
        }
        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getWebSocketAddr() {
        return webSocketAddr;
    }
}
