// Stand-in for the mini-app container (Ariver)'s ActionFilter (com.alibaba.ariver.kernel.api.annotation): marks a method as a bridge action (named by the method, or by value).
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionFilter {
    String value() default "";
}
