/*
 * Supplies the DwdRiderApplication held by an ApplicationModule. get() goes through the static
 * proxy, which calls provideApplication and fails with a NullPointerException carrying a fixed
 * message if the module returns null.
 */
package com.weldaro.rider.mvp.di.module;

import com.weldaro.rider.app.DwdRiderApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory
    implements Factory<DwdRiderApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DwdRiderApplication get() {
    return proxyProvideApplication(module);
  }

  public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  /**
   * The module only returns the application it was constructed with, so this fails only if that
   * constructor argument was null.
   */
  public static DwdRiderApplication proxyProvideApplication(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
