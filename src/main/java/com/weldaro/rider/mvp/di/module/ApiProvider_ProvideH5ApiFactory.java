/*
 * Supplies the RpcApi bound by ApiProvider.provideH5Api. Each get() call goes through the static
 * proxy, which calls the module method again and throws a NullPointerException with a fixed
 * message if the method returns null.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.rider.rpc.api.RpcApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiProvider_ProvideH5ApiFactory implements Factory<RpcApi> {
  private final ApiProvider module;

  public ApiProvider_ProvideH5ApiFactory(ApiProvider module) {
    this.module = module;
  }

  @Override
  public RpcApi get() {
    return proxyProvideH5Api(module);
  }

  public static ApiProvider_ProvideH5ApiFactory create(ApiProvider module) {
    return new ApiProvider_ProvideH5ApiFactory(module);
  }

  /**
   * Null is rejected here rather than passed on to the class that asked for the dependency.
   */
  public static RpcApi proxyProvideH5Api(ApiProvider instance) {
    return Preconditions.checkNotNull(
        instance.provideH5Api(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
