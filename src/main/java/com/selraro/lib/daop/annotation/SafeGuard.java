package com.selraro.lib.daop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method (or every method of a type) whose exceptions SafeAspectJ catches and hands to
 * SuperAop's throwable handler; value is the tag reported (the method name when empty).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface SafeGuard {
    String value() default "";
}
