package com.weldaro.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen that opens by route: path names the route(s), interceptor the named
 * interceptors that run before it opens. Kept at run time, the route table is read from it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DRoute {
    String[] path();

    String[] interceptor() default {};
}
