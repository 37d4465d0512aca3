package com.weldaro.drouter.routecenter;

import com.weldaro.drouter.routecenter.config.DRouteResult;

/**
 * Told how a route request ended; message explains failures and interceptions.
 */
public interface DRouteCallback {
    void onResult(DRouteResult result, DRouteRequest request, String message);
}
