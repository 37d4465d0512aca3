/*
 * Sets the two injected API managers on an IdentityStartActivity. injectMembers delegates to
 * injectFields, which takes one instance from each provider per call and assigns configApiManager
 * before riderInfoApiManager. The static setters let callers assign one field on its own. The
 * activity's fields are package-visible, which is what allows these direct assignments.
 */
package com.weldaro.rider.activity.auth.facepp;

import com.weldaro.rider.mvp.data.network.RiderConfigApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdentityStartActivity_MembersInjector implements MembersInjector<IdentityStartActivity> {
  private final Provider<RiderConfigApiManager> configManagerProvider;
  private final Provider<RiderInfoApiManager> riderInfoProvider;

  public IdentityStartActivity_MembersInjector(
      Provider<RiderConfigApiManager> configManagerProvider,
      Provider<RiderInfoApiManager> riderInfoProvider) {
    this.configManagerProvider = configManagerProvider;
    this.riderInfoProvider = riderInfoProvider;
  }

  /**
   * Equivalent to the constructor, with the same provider order.
   */
  public static MembersInjector<IdentityStartActivity> create(
      Provider<RiderConfigApiManager> configManagerProvider,
      Provider<RiderInfoApiManager> riderInfoProvider) {
    return new IdentityStartActivity_MembersInjector(
        configManagerProvider, riderInfoProvider);
  }

  @Override
  public void injectMembers(IdentityStartActivity instance) {
    injectFields(instance);
  }

  public void injectFields(IdentityStartActivity instance) {
    // Each provider's get() is called once per injection, so whether instances are shared depends
    // on how the providers are scoped.
    injectConfigApiManager(instance, configManagerProvider.get());
    injectRiderInfoApiManager(instance, riderInfoProvider.get());
  }

  public static void injectConfigApiManager(IdentityStartActivity instance, RiderConfigApiManager configApiManager) {
    instance.configApiManager = configApiManager;
  }

  public static void injectRiderInfoApiManager(IdentityStartActivity instance, RiderInfoApiManager riderInfoApiManager) {
    instance.riderInfoApiManager = riderInfoApiManager;
  }
}
