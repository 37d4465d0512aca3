/*
 * Marks a class as a group of test cases with a required name and an index; ClassUtil keeps only
 * classes that carry it.
 */
package com.alipay.mobile.nebula.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 测试用例组
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface XLCaseGroup {
    String name();
    int index() default Integer.MAX_VALUE;
}
