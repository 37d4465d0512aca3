/*
 * Runtime-retained Dagger qualifier marking the RpcApi that ApiProvider builds with
 * ApiClient.createCommonApi.
 */
package com.weldaro.rider.mvp.di.anno.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface HulkApi {
}
