package me.ele.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an API of the me.ele foundation as beta: it may still change. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Beta {
}
