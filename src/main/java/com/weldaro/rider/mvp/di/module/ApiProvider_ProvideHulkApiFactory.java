/*
 * Supplies an RpcApi from ApiProvider.provideHulkApi. Each get() delegates to the static proxy,
 * which calls the module method and throws a NullPointerException with a fixed message when it
 * returns null.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiProvider_ProvideHulkApiFactory implements Factory<RpcApi> {
  private final ApiProvider module;

  public ApiProvider_ProvideHulkApiFactory(ApiProvider module) {
    this.module = module;
  }

  @Override
  public RpcApi get() {
    return proxyProvideHulkApi(module);
  }

  public static ApiProvider_ProvideHulkApiFactory create(ApiProvider module) {
    return new ApiProvider_ProvideHulkApiFactory(module);
  }

  /**
   * Both get() and callers of this static proxy go through the same null check.
   */
  public static RpcApi proxyProvideHulkApi(ApiProvider instance) {
    return Preconditions.checkNotNull(
        instance.provideHulkApi(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
