package com.milavan.hybridenginesdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The domain under which CNHBridEngineer registers a hybrid class's @HBMethod methods ("domain.method"). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HBDomain {
    String name() default CNHBridEngineer.DEFAULT_DOMAIN;
}
