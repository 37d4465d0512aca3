package com.weldaro.drouter;

import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.drouter.routecenter.table.RouteTable;

import java.util.Map;

/**
 * Routes of the app module: each screen class that carries @DRoute, entered under the paths
 * of its annotation. Classes are named here and loaded when the table is read, so a screen
 * missing from the build leaves out only its own routes.
 */
public class AppRouteTable implements RouteTable {

    static final String[] ROUTED_CLASSES = {
            "com.weldaro.rider.activity.common.LoadingActivity_",
            "com.weldaro.rider.activity.common.WebviewActivity_",
            "com.weldaro.rider.activity.common.LoginActivity_",
            "com.weldaro.rider.activity.common.CNLoginActivity",
            "com.weldaro.rider.activity.accountcenter.BindBankActivity_",
            "com.weldaro.rider.activity.auth.facepp.IdentityStartActivity_",
            "com.weldaro.rider.activity.auth.facepp.IdentityAuthActivity_",
            "com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_",
    };

    @Override
    public void handle(Map<String, Class<?>> map) {
        for (String name : ROUTED_CLASSES) {
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (Throwable e) {
                continue;
            }
            DRoute route = cls.getAnnotation(DRoute.class);
            if (route == null) {
                continue;
            }
            for (String path : route.path()) {
                map.put(path, cls);
            }
        }
    }
}
