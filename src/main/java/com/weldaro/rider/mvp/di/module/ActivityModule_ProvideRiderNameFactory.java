/*
 * Adapts ActivityModule.provideRiderName to Dagger's Factory, calling the module on every get
 * without caching.
 */
package com.weldaro.rider.mvp.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideRiderNameFactory implements Factory<String> {
  private final ActivityModule module;

  public ActivityModule_ProvideRiderNameFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return proxyProvideRiderName(module);
  }

  public static ActivityModule_ProvideRiderNameFactory create(ActivityModule module) {
    return new ActivityModule_ProvideRiderNameFactory(module);
  }

  /**
   * A null rider name throws NullPointerException here, whereas ApiProvider's user agent turns a
   * null name into an empty one.
   */
  public static String proxyProvideRiderName(ActivityModule module) {
    return Preconditions.checkNotNull(
        module.provideRiderName(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
