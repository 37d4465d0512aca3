/*
 * Marks test methods with a display name, an auto-run flag and an integer index; runtime retention
 * lets reflection read these values while the app runs.
 */
package com.alipay.mobile.nebula.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 测试用例注解，标注在测试方法上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface XLCase {
    String name() default "用例名称";

    boolean isAuto() default true;

    int index() default Integer.MAX_VALUE;
}
