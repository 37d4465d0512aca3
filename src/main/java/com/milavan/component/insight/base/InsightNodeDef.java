package com.milavan.component.insight.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a page or tab (activity or fragment) as a node of the insight page chain: its key, a
 * readable description, the kind of module that renders it and its node type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InsightNodeDef {
    String key() default "";

    String desc() default "";

    String moduleType() default "";

    int type() default 0;
}
