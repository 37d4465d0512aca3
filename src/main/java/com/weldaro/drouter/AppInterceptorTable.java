/*
 * Registers the "login" interceptor by looking up its class by name at run time, so a build
 * without that class registers nothing and raises no error.
 */
package com.weldaro.drouter;

import com.weldaro.drouter.routecenter.DRouteInterceptor;
import com.weldaro.drouter.routecenter.table.InterceptorTable;

import java.util.Map;

/**
 * Named interceptors of the app module ("login": sign-in required).
 */
public class AppInterceptorTable implements InterceptorTable {

    @Override
    @SuppressWarnings("unchecked")
    public void handle(Map<String, Class<? extends DRouteInterceptor>> map) {
        try {
            Class<?> login = Class.forName("com.weldaro.rider.route.interceptor.LoginInterceptor");
            if (DRouteInterceptor.class.isAssignableFrom(login)) {
                // The unchecked cast is guarded by the isAssignableFrom test above it.
                map.put("login", (Class<? extends DRouteInterceptor>) login);
            }
        } catch (Throwable ignored) {
        }
    }
}
