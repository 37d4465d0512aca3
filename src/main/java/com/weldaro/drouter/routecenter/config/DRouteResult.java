package com.weldaro.drouter.routecenter.config;

/**
 * How a route request ended.
 */
public enum DRouteResult {
    SUCCESS, FAILED, INTERCEPTED
}
