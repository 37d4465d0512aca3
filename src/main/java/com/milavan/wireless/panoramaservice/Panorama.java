package com.milavan.wireless.panoramaservice;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a page (activity or fragment) for page tracking; type tells page kinds apart (0 is a
 * plain page).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Panorama {
    String name();

    int type() default 0;
}
