package com.selraro.lib.daop;

import android.app.Application;

import java.util.List;

/**
 * Settings of the AOP aspects: the application, who handles exceptions caught by @SafeGuard,
 * and who hears of permissions refused for @Permission methods.
 */
public class SuperAop {

    public interface IThrowableHandler {
        /** Returns the value the guarded method gives instead. */
        Object handleThrowable(String methodName, Throwable throwable);
    }

    public interface OnPermissionDeniedListener {
        void onDenied(List<String> permissions);
    }

    private static Application application;
    private static IThrowableHandler throwableHandler;
    private static OnPermissionDeniedListener permissionDeniedListener;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setIThrowableHandler(IThrowableHandler handler) {
        throwableHandler = handler;
    }

    public static IThrowableHandler getIThrowableHandler() {
        return throwableHandler;
    }

    public static void setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
        permissionDeniedListener = listener;
    }

    public static OnPermissionDeniedListener getOnPermissionDeniedListener() {
        return permissionDeniedListener;
    }
}
