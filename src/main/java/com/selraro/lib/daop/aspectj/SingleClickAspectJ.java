/*
 * Around advice drops quick repeated calls to SingleClick-annotated methods. For each execution it
 * takes the method name and passes it to ClickUtils together with the annotation's value. The
 * method runs only when ClickUtils does not report a fast repeat; a dropped call is logged and
 * returns null. One shared instance is created when the class loads, as in the sibling aspect.
 */
package com.selraro.lib.daop.aspectj;

import com.selraro.lib.daop.annotation.SingleClick;
import com.selraro.lib.daop.logger.DLogger;
import com.selraro.lib.daop.util.ClickUtils;
import com.selraro.lib.daop.util.Utils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 拦截被 SingleClick 注解的方法的快速重复点击
 */

@Aspect
public class SingleClickAspectJ {

    /**
     * Set once by the static initializer; null only if construction failed.
     */
    public static SingleClickAspectJ ajc$perSingletonInstance = null;
    private static Throwable initFailureCause;
    private static final String TAG = "SingleClickAspect";

    static {
        try {
            postClinit();
        } catch(Throwable t) {
            initFailureCause = t;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new SingleClickAspectJ();
    }

    public static SingleClickAspectJ aspectOf() {
        if(ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.selraro.lib.daop.aspectj.SingleClickAspectJ", initFailureCause);
        }

        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * 定义切面
     */
    @Pointcut("execution(@com.selraro.lib.daop.annotation.SingleClick * *(..)) || methodInsideAnnotatedType()")
    public void method() {
    }

    /**
     * within：切面写法
     */
    @Pointcut("execution(!synthetic * *(..)) && withinAnnotatedClass()")
    public void methodInsideAnnotatedType() {
    }

    @Pointcut("within(@com.selraro.lib.daop.annotation.SingleClick *)")
    public void withinAnnotatedClass() {
    }

    /**
     * 定义拦截切入点，上面定义了切面，而在这里就可以拿到这个切面了
     */
    @Around("method() && @annotation(singleClick)")
    public Object aroundJoinPoint(final ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Object obj = null;
        // Tells the catch block whether the exception came from the method itself or from the name
        // and click check that runs before it.
        boolean proceeded = false;
        try
        {
            String methodName = Utils.getMethodName(joinPoint);
            System.out.println(TAG+"   "+methodName);
            // Without a name there is no key for the click check, so the method always runs.
            if (methodName != null) {
                // A true result from ClickUtils means a recent call under the same name, so
                // proceed is skipped.
                if (!ClickUtils.isFastDoubleClick(methodName, singleClick.value())) {
                    proceeded = true;
                    obj = joinPoint.proceed();
                }
                else {
                    DLogger.d(Utils.getMethodDescribeInfo(joinPoint) + ":发生快速点击，方法名为：" + methodName);
                }
            } else {
                proceeded = true;
                obj = joinPoint.proceed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing here keeps a method that has already run and failed from being invoked a
            // second time.
            if (proceeded) {
                throw e;
            }
            // A failure in the check itself still runs the method once. Only Exception is caught;
            // other Throwables from proceed propagate unchanged.
            obj = joinPoint.proceed();
        }
        // Null when the call was suppressed as a fast repeat.
        return obj;
    }
}
