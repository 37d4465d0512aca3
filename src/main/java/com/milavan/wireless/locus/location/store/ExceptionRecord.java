package com.milavan.wireless.locus.location.store;

/** A failed fix of the track: the location SDK's error code, its message and any details (may be null). */
public class ExceptionRecord {

    private String errorCode;
    private String errorInfo;
    private String errorDetail;

    public ExceptionRecord(String errorCode, String errorInfo, String errorDetail) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.errorDetail = errorDetail;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
