package com.milavan.wireless.cdss.core.enums;

/** State of a row in the upward_request table. */
public enum UpwardRequestStatus {
    /** The SDK's own records (error reports) that MonitorReporter uploads. */
    CUSTOM(2);

    private final int status;

    UpwardRequestStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
