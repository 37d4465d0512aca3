/*
 * Wraps every method annotated with Permission. It finds a Context for the call, asks
 * PermissionUtils which of the listed permissions are not granted, and runs the method only when
 * none are missing. Otherwise it asks an Activity context for the missing ones, tells SuperAop's
 * denied listener, and returns null without running the method.
 */
package com.selraro.lib.daop.aspectj;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.selraro.lib.daop.SuperAop;
import com.selraro.lib.daop.annotation.Permission;
import com.selraro.lib.daop.logger.DLogger;
import com.selraro.lib.daop.util.PermissionUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.List;

/**
 * Runs a @Permission method only when its permissions are granted. Otherwise the screen asks
 * for them, the denied listener hears which ones are missing, and the method does not run.
 */
@Aspect
public class PermissionAspectJ {

    /**
     * Passed to requestPermissions; the advice does not wait for the user's answer.
     */
    public static final int REQUEST_CODE = 0x7e1;

    private static final PermissionAspectJ INSTANCE = new PermissionAspectJ();

    public static PermissionAspectJ aspectOf() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.selraro.lib.daop.aspectj.PermissionAspectJ", null);
        }
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    @Around("execution(@com.selraro.lib.daop.annotation.Permission * *(..)) && @annotation(permission)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        Context context = findContext(joinPoint);
        // When no Context is found, the method runs without a check.
        if (context == null || permission == null) {
            return joinPoint.proceed();
        }
        List<String> denied = PermissionUtils.getDeniedPermissions(context, permission.value());
        if (denied.isEmpty()) {
            return joinPoint.proceed();
        }
        DLogger.d("permission denied: " + denied);
        if (context instanceof Activity) {
            // The request runs asynchronously, and the skipped method is not retried if the user
            // grants.
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
        }
        if (SuperAop.getOnPermissionDeniedListener() != null) {
            SuperAop.getOnPermissionDeniedListener().onDenied(denied);
        }
        return null;
    }

    /** The screen behind the call: the target, a Context argument, or the application. */
    private Context findContext(ProceedingJoinPoint joinPoint) {
        Object target = joinPoint.getThis();
        if (target instanceof Context) {
            return (Context) target;
        }
        // getActivity is null for a detached fragment; findContext then returns null and the
        // method runs unchecked.
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        Object[] args = joinPoint.getArgs();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Context) {
                    return (Context) arg;
                }
            }
        }
        // With the application context, permissions can be checked but not requested, since it is
        // not an Activity.
        return SuperAop.getApplication();
    }
}
