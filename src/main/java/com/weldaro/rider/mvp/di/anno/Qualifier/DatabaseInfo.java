/*
 * Runtime-retained Dagger qualifier with no members for telling same-typed bindings apart.
 */
package com.weldaro.rider.mvp.di.anno.Qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseInfo {
}
