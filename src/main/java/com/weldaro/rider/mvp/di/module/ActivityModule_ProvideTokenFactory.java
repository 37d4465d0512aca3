/*
 * Adapts ActivityModule.provideToken to Dagger's Factory, calling the module on every get without
 * caching.
 */
package com.weldaro.rider.mvp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideTokenFactory implements Factory<String> {
  private final ActivityModule module;

  public ActivityModule_ProvideTokenFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideToken(module);
  }

  public static ActivityModule_ProvideTokenFactory create(ActivityModule module) {
    return new ActivityModule_ProvideTokenFactory(module);
  }

  /**
   * A null token from the application throws NullPointerException with this message instead of
   * being injected.
   */
  public static String proxyProvideToken(ActivityModule module) {
    return Preconditions.checkNotNull(
        module.provideToken(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
