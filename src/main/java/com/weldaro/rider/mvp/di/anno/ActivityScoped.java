package com.weldaro.rider.mvp.di.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * 自动生成的对象，基本上会是一个单例
 * 使用该Scope注解，将使他们的生命周期与Activity一致
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScoped {
}
