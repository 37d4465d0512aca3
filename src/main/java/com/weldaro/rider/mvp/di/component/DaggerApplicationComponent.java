/*
 * Implements ApplicationComponent by wrapping each ApplicationModule provider method in a caching
 * provider, so the application Context and DwdRiderApplication are each created at most once per
 * component and then reused. The Builder takes the module, rejects a null or missing one, and
 * hands it to the private constructor, which runs initialize before any provision method can be
 * called.
 */
package com.weldaro.rider.mvp.di.component;

import android.content.Context;

import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.mvp.di.module.ApplicationModule;
import com.weldaro.rider.mvp.di.module.ApplicationModule_ProvideApplicationFactory;
import com.weldaro.rider.mvp.di.module.ApplicationModule_ProvideContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;

  private Provider<DwdRiderApplication> provideApplicationProvider;

  private DaggerApplicationComponent(ApplicationModule applicationModule) {
    initialize(applicationModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final ApplicationModule applicationModule) {

    // DoubleCheck calls the factory on the first get and returns that same object afterwards,
    // which is what makes @ApplicationScoped mean one instance per component.
    this.provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModule));

    this.provideApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationFactory.create(applicationModule));
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public DwdRiderApplication application() {
    return provideApplicationProvider.get();
  }

  @Override
  public void inject(DwdRiderApplication application) {
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException when applicationModule(...) was never called, so no component
      // exists without its module.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
