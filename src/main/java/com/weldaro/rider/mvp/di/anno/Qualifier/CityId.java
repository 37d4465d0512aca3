/*
 * Runtime-retained Dagger qualifier that marks the city id String bound in ActivityModule.
 */
package com.weldaro.rider.mvp.di.anno.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CityId {
}
