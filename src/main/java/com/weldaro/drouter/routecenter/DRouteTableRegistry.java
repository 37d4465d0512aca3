package com.weldaro.drouter.routecenter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The route tables: path → target class, interceptor name → class (and the instances made
 * of them), target class → interceptor names, and the param injector classes found so far.
 */
class DRouteTableRegistry {
    static final Map<String, Class<?>> routeTable = new LinkedHashMap<>();
    static final Map<String, Class<? extends DRouteInterceptor>> interceptorTable = new HashMap<>();
    static final Map<String, DRouteInterceptor> interceptorInstances = new HashMap<>();
    static final Map<Class<?>, String[]> mapIntercetorTable = new HashMap<>();
    static final Map<String, Class> injectors = new HashMap<>();
}
