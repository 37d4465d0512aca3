/*
 * Adapts ActivityModule.provideRiderId to Dagger's Factory, calling the module on every get
 * without caching.
 */
package com.weldaro.rider.mvp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideRiderIdFactory implements Factory<String> {
  private final ActivityModule module;

  public ActivityModule_ProvideRiderIdFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideRiderId(module);
  }

  public static ActivityModule_ProvideRiderIdFactory create(ActivityModule module) {
    return new ActivityModule_ProvideRiderIdFactory(module);
  }

  /**
   * If the application returns a null rider id, this throws NullPointerException rather than
   * injecting null.
   */
  public static String proxyProvideRiderId(ActivityModule module) {
    return Preconditions.checkNotNull(
        module.provideRiderId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
