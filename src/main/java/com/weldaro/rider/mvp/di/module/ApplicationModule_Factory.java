/*
 * Builds ApplicationModule objects through its @Inject constructor. Each get() call pulls a
 * DwdRiderApplication from the stored provider and wraps it in a new module. The static create and
 * newApplicationModule build the factory or a module directly.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.rider.app.DwdRiderApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_Factory implements Factory<ApplicationModule> {
  private final Provider<DwdRiderApplication> applicationProvider;

  public ApplicationModule_Factory(Provider<DwdRiderApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationModule get() {
    // A new module is made on every call, and the application is fetched from the provider at that
    // moment.
    return new ApplicationModule(applicationProvider.get());
  }

  public static ApplicationModule_Factory create(
      Provider<DwdRiderApplication> applicationProvider) {
    return new ApplicationModule_Factory(applicationProvider);
  }

  public static ApplicationModule newApplicationModule(DwdRiderApplication baseApplication) {
    return new ApplicationModule(baseApplication);
  }
}
