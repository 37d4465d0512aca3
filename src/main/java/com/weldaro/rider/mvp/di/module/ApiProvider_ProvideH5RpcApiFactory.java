/*
 * Supplies the NewRpcApi bound by ApiProvider.provideH5RpcApi. Each get() call goes through the
 * static proxy, which calls the module method and throws a NullPointerException with a fixed
 * message if the method returns null.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.rider.rpc.api.NewRpcApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiProvider_ProvideH5RpcApiFactory implements Factory<NewRpcApi> {
  private final ApiProvider module;

  public ApiProvider_ProvideH5RpcApiFactory(ApiProvider module) {
    this.module = module;
  }

  @Override
  public NewRpcApi get() {
    return proxyProvideH5RpcApi(module);
  }

  public static ApiProvider_ProvideH5RpcApiFactory create(ApiProvider module) {
    return new ApiProvider_ProvideH5RpcApiFactory(module);
  }

  /**
   * This is the only place the module method is called, so the null check covers both get() and
   * direct callers.
   */
  public static NewRpcApi proxyProvideH5RpcApi(ApiProvider instance) {
    return Preconditions.checkNotNull(
        instance.provideH5RpcApi(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
