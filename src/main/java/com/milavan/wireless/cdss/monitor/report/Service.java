package com.milavan.wireless.cdss.monitor.report;

/** A background part of the sync with a life cycle. */
public interface Service {

    enum ServiceStatus {
        INITIALIZED,
        STARTED,
        STOPPED
    }
}
