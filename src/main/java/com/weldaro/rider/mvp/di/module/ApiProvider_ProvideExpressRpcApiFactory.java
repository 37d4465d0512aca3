/*
 * Adapts ApiProvider.provideExpressRpcApi to Dagger's Factory: each get builds a new client
 * through the module, and this class caches nothing.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.rider.rpc.api.ExpressBffRpcApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiProvider_ProvideExpressRpcApiFactory implements Factory<ExpressBffRpcApi> {
  private final ApiProvider module;

  public ApiProvider_ProvideExpressRpcApiFactory(ApiProvider module) {
    this.module = module;
  }

  @Override
  public ExpressBffRpcApi get() {
    return proxyProvideExpressRpcApi(module);
  }

  public static ApiProvider_ProvideExpressRpcApiFactory create(ApiProvider module) {
    return new ApiProvider_ProvideExpressRpcApiFactory(module);
  }

  /**
   * A null client from ApiClient throws NullPointerException here rather than reaching the
   * injected field.
   */
  public static ExpressBffRpcApi proxyProvideExpressRpcApi(ApiProvider module) {
    return Preconditions.checkNotNull(
        module.provideExpressRpcApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
