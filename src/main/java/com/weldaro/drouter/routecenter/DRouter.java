/*
 * Static entry point of the router. init turns each module name into table class names by
 * upper-casing its first letter: "app" gives com.weldaro.drouter.AppRouteTable,
 * AppInterceptorTable and AppMapInterceptorTable. It instantiates them reflectively and lets them
 * fill the shared registry maps, so entries from repeated init calls accumulate. Each with() call
 * creates a new RealDRouter; requests share only the registry and the global interceptors.
 */
package com.weldaro.drouter.routecenter;

import android.app.Fragment;
import android.content.Context;

import com.weldaro.drouter.routecenter.table.InterceptorTable;
import com.weldaro.drouter.routecenter.table.MapInterceptorTable;
import com.weldaro.drouter.routecenter.table.RouteTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Entry of the router: init(module) loads the module's tables (classes
 * com.weldaro.drouter.&lt;Module&gt;RouteTable, ...InterceptorTable, ...MapInterceptorTable),
 * with(...) starts a request, injectParams(...) fills a screen's @Param fields.
 */
public class DRouter {

    private static final String TABLE_PACKAGE = "com.weldaro.drouter.";
    private static final List<DRouteInterceptor> globalInterceptors = new ArrayList<>();

    public static synchronized void init(String... modules) {
        for (String module : modules) {
            // Skipping empty names keeps substring(0, 1) from throwing.
            if (module == null || module.isEmpty()) {
                continue;
            }
            String prefix = TABLE_PACKAGE + module.substring(0, 1).toUpperCase(Locale.ROOT) + module.substring(1);
            Object table = newTable(prefix + "RouteTable");
            if (table instanceof RouteTable) {
                ((RouteTable) table).handle(DRouteTableRegistry.routeTable);
            }
            table = newTable(prefix + "InterceptorTable");
            // Each table kind is optional; a missing class, or one that does not implement the
            // expected interface, is skipped.
            if (table instanceof InterceptorTable) {
                ((InterceptorTable) table).handle(DRouteTableRegistry.interceptorTable);
            }
            table = newTable(prefix + "MapInterceptorTable");
            if (table instanceof MapInterceptorTable) {
                ((MapInterceptorTable) table).handle(DRouteTableRegistry.mapIntercetorTable);
            }
        }
    }

    private static Object newTable(String className) {
        try {
            // newInstance needs an accessible no-argument constructor. Any failure, including a
            // class that does not exist, yields null.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static List<DRouteInterceptor> getGlobalInterceptors() {
        // Returns the list itself, not a copy, so changes made through it are seen by every later
        // reader.
        return globalInterceptors;
    }

    public static DRouteSubject with(Context context) {
        return new RealDRouter().with(context);
    }

    public static DRouteSubject with(Fragment fragment) {
        return new RealDRouter().with(fragment);
    }

    public static DRouteSubject with(android.support.v4.app.Fragment fragment) {
        return new RealDRouter().with(fragment);
    }

    public static void injectParams(Object target) {
        RealDRouter.injectParams(target);
    }
}
