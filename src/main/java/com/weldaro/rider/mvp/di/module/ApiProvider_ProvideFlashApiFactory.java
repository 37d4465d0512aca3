/*
 * Adapts ApiProvider.provideFlashApi to Dagger's Factory: each get builds a new client through the
 * module, with no caching here.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiProvider_ProvideFlashApiFactory implements Factory<RpcApi> {
  private final ApiProvider module;

  public ApiProvider_ProvideFlashApiFactory(ApiProvider module) {
    this.module = module;
  }

  @Override
  public RpcApi get() {
    return proxyProvideFlashApi(module);
  }

  public static ApiProvider_ProvideFlashApiFactory create(ApiProvider module) {
    return new ApiProvider_ProvideFlashApiFactory(module);
  }

  /**
   * A null client from ApiClient.createApi throws NullPointerException with this message.
   */
  public static RpcApi proxyProvideFlashApi(ApiProvider module) {
    return Preconditions.checkNotNull(
        module.provideFlashApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
