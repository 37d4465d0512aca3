package com.weldaro.drouter.routecenter.table;

import java.util.Map;

/**
 * Adds, per target class, the names of the interceptors that run before it opens.
 */
public interface MapInterceptorTable {
    void handle(Map<Class<?>, String[]> map);
}
