package me.ele.location;

/** Why a location request failed: the map SDK's error code and its description. */
public class LocationError {

    private final int errorCode;
    private final String errorInfo;

    public LocationError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
