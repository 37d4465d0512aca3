/*
 * Adapts ActivityModule.provideCityId to Dagger's Factory; each get asks the module again, and
 * this class caches nothing.
 */
package com.weldaro.rider.mvp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideCityIdFactory implements Factory<String> {
  private final ActivityModule module;

  public ActivityModule_ProvideCityIdFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideCityId(module);
  }

  public static ActivityModule_ProvideCityIdFactory create(ActivityModule module) {
    return new ActivityModule_ProvideCityIdFactory(module);
  }

  /**
   * A null city id from the application throws NullPointerException here instead of being
   * injected.
   */
  public static String proxyProvideCityId(ActivityModule module) {
    return Preconditions.checkNotNull(
        module.provideCityId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
