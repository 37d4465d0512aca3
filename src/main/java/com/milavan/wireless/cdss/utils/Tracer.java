/*
 * Forwards log, warning, error, success/failure and timing events to a RemoteLog that callers
 * install with setRemoteLog, passing CDSS_MODULE as the first argument of every call. A single
 * shared instance is created lazily by getInstance. Each reporting method does nothing while no
 * RemoteLog is set. Each one also catches any Exception the RemoteLog throws and writes it to
 * LOG.e, so a remote logging failure does not reach the caller.
 */
package com.milavan.wireless.cdss.utils;

import com.milavan.wireless.cdss.RemoteLog;

public class Tracer {

    public static final String ACCS_TAG = "accs";
    public static final String ACCS_SEND_TAG = "accs_send";
    /**
     * Sent as the first argument of every RemoteLog call; the caller's module string goes second.
     */
    public static final String CDSS_MODULE = "Page_dorado";

    private static volatile Tracer instance = null;
    /**
     * Null until setRemoteLog is called; setting it back to null turns all reporting methods into
     * no-ops again.
     */
    private RemoteLog remoteLog = null;
    private Tracer()
    {
    }

    public void setRemoteLog(RemoteLog remoteLog)
    {
        this.remoteLog = remoteLog;
    }

    public static Tracer getInstance()
    {
        // Fast path: once created, the volatile instance is returned without taking the lock.
        if (instance != null) { return instance; }

        synchronized (Tracer.class)
        {
            // Checked again under the lock so two threads that both saw null build only one
            // Tracer.
            if (instance == null)
            {
                instance = new Tracer();
            }
        }
        return instance;
    }

    public void info(String module, String msg)
    {
        if (remoteLog != null)
        {
            try {
                remoteLog.info(CDSS_MODULE, module, msg);
            } catch (Exception e) {
                LOG.e("Tracer.info error", e);
            }
        }
    }

    public void warn(String module, String msg)
    {
        if (remoteLog != null)
        {
            try {
                remoteLog.warn(CDSS_MODULE, module, msg);
            } catch (Exception e) {
                LOG.e("Tracer.warn error", e);
            }
        }
    }

    public void error(String module, String msg)
    {
        if (remoteLog != null)
        {
            try {
                remoteLog.error(CDSS_MODULE, module, msg);
            } catch (Exception e) {
                LOG.e("Tracer.error error", e);
            }
        }
    }

    public void success(String module)
    {
        if (remoteLog != null)
        {
            try {
                remoteLog.success(CDSS_MODULE, module);
            } catch (Exception e) {
                LOG.e("Tracer.success error", e);
            }
        }
    }

    public void fail(String module, String msg, String errorCode)
    {
        if (remoteLog != null)
        {
            try {
                remoteLog.fail(CDSS_MODULE, module, msg, errorCode);
            } catch (Exception e) {
                LOG.e("Tracer.fail error", e);
            }
        }
    }

    public void statBegin(String module, String msg)
    {
        if (remoteLog != null)
        {
            try {
                remoteLog.statBegin(CDSS_MODULE, module, msg);
            } catch (Exception e) {
                LOG.e("Tracer.statBegin error", e);
            }
        }
    }

    public void statEnd(String module, String msg)
    {
        if (remoteLog != null)
        {
            try {
                remoteLog.statEnd(CDSS_MODULE, module, msg);
            } catch (Exception e) {
                LOG.e("Tracer.statEnd error", e);
            }
        }
    }

}
