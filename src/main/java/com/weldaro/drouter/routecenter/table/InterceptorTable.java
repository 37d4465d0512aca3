package com.weldaro.drouter.routecenter.table;

import com.weldaro.drouter.routecenter.DRouteInterceptor;

import java.util.Map;

/**
 * Adds interceptor name → interceptor class entries.
 */
public interface InterceptorTable {
    void handle(Map<String, Class<? extends DRouteInterceptor>> map);
}
