/*
 * Wraps executions of SafeGuard-annotated methods in around advice that keeps their exceptions
 * from reaching the caller. One shared instance is created when the class loads, and aspectOf
 * returns it. If a throwable handler is registered with SuperAop, the method's result becomes the
 * handler's return value, tagged with the annotation's value. Otherwise the exception is logged
 * and null is returned.
 */
package com.selraro.lib.daop.aspectj;

import android.text.TextUtils;

import com.selraro.lib.daop.SuperAop;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.logger.DLogger;
import com.selraro.lib.daop.util.Utils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 捕获被 SafeGuard 注解的方法抛出的异常
 */

@Aspect
public class SafeAspectJ {
    public static SafeAspectJ ajc$perSingletonInstance = null;
    /**
     * Keeps what the static initializer threw, so aspectOf can report why no instance exists.
     */
    private static Throwable initFailureCause;

    static {
        // Catching here lets class loading finish even if construction fails; the instance then
        // stays null and hasAspect reports false.
        try {
            postClinit();
        } catch (Throwable t) {
            initFailureCause = t;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new SafeAspectJ();
    }

    public static SafeAspectJ aspectOf() {
        if (ajc$perSingletonInstance == null) {
            // Reaching this means the static initializer failed, and the recorded cause is
            // attached.
            throw new NoAspectBoundException("com.selraro.lib.daop.aspectj.SafeAspectJ", initFailureCause);
        }

        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * 定义切面
     */
    @Pointcut("execution(@com.selraro.lib.daop.annotation.SafeGuard * *(..)) || methodInsideAnnotatedType()")
    public void method() {
    }

    /**
     * within：切面写法
     */
    @Pointcut("execution(!synthetic * *(..)) && withinAnnotatedClass()")
    public void methodInsideAnnotatedType() {
    }

    @Pointcut("within(@com.selraro.lib.daop.annotation.SafeGuard *)")
    public void withinAnnotatedClass() {
    }

    /**
     * 定义拦截切入点，上面定义了切面，而在这里就可以拿到这个切面了
     */
    @Around("method() && @annotation(safeGuard)")
    public Object aroundJoinPoint(final ProceedingJoinPoint joinPoint, SafeGuard safeGuard) throws Throwable {
        // Stays null when the method throws and no handler is registered, so the caller receives
        // null.
        Object invokeResult = null;
        try {
            invokeResult = joinPoint.proceed();
        } catch (Throwable e) {
            if (SuperAop.getIThrowableHandler() != null) {
                String user_defined_tag = safeGuard.value();
                // A SafeGuard with an empty value falls back to the name from Utils.getMethodName
                // as the tag.
                if (TextUtils.isEmpty(user_defined_tag)) {
                    user_defined_tag = Utils.getMethodName(joinPoint);
                }
                // Whatever the handler returns is handed back as the method's result.
                invokeResult = SuperAop.getIThrowableHandler().handleThrowable(user_defined_tag, e);
            } else {
                DLogger.e(e);
            }
        }
        return invokeResult;
    }
}
