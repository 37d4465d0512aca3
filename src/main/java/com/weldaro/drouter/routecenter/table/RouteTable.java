package com.weldaro.drouter.routecenter.table;

import java.util.Map;

/**
 * Adds route path → target class entries.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
