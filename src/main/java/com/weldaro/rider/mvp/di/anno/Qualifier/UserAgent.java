package com.weldaro.rider.mvp.di.anno.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 用户的UserAgent配置
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UserAgent {
}
