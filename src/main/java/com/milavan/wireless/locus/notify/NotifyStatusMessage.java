package com.milavan.wireless.locus.notify;

/**
 * State of location reporting shown in the tracking notification: whether reporting started,
 * whether the last report succeeded, when, and the error if not.
 */
public class NotifyStatusMessage {
    private boolean reportInit;
    private boolean reportStatus;
    private long reportTime;
    private String reportError;

    public boolean isReportInit() {
        return reportInit;
    }

    public void setReportInit(boolean reportInit) {
        this.reportInit = reportInit;
    }

    public boolean isReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(boolean reportStatus) {
        this.reportStatus = reportStatus;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getReportError() {
        return reportError;
    }

    public void setReportError(String reportError) {
        this.reportError = reportError;
    }
}
