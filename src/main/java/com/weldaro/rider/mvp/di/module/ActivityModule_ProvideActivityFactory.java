/*
 * Adapts ActivityModule.provideActivity to Dagger's Factory interface: get and the static proxy
 * both call the module and reject a null result.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return proxyProvideActivity(module);
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  /**
   * Throws NullPointerException with this message when the module was built with a null activity.
   */
  public static BaseActivity proxyProvideActivity(ActivityModule module) {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
