// Stand-in for the navigation SDK's AMapCalcRouteResult (com.amap.api.navi.model): the error code of a failed route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final String errorDescription;

    public AMapCalcRouteResult(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "AMapCalcRouteResult{errorCode=" + errorCode + ", errorDescription=" + errorDescription + "}";
    }
}
