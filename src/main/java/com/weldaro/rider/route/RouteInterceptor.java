/*
 * Holds interceptor name constants, of which only LOGIN is defined.
 */
package com.weldaro.rider.route;

public class RouteInterceptor {
    
    /**
     * 登录拦截器
     */
    public final static String LOGIN = "login";
}
