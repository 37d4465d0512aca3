package com.weldaro.drouter.routecenter;

/**
 * Runs before a route opens its target; returning true stops the request. source is the
 * Context or Fragment that asked for the route.
 */
public interface DRouteInterceptor {
    boolean intercept(Object source, DRouteRequest request);
}
