/*
 * Dagger members injector for IdentityHoldActivity: it holds a provider of RiderInfoApiManager,
 * and each injectMembers call on an existing activity writes the provider's current value into
 * that activity's riderInfoApiManager field.
 */
package com.weldaro.rider.activity.auth.common;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdentityHoldActivity_MembersInjector implements MembersInjector<IdentityHoldActivity> {
  private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

  public IdentityHoldActivity_MembersInjector(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
  }

  public static MembersInjector<IdentityHoldActivity> create(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    return new IdentityHoldActivity_MembersInjector(riderInfoApiManagerProvider);
  }

  @Override
  public void injectMembers(IdentityHoldActivity instance) {
    // Calls get on every injection, so whether two activities share one manager depends on how the
    // provider is bound.
    injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
  }

  public static void injectRiderInfoApiManager(
      IdentityHoldActivity instance, RiderInfoApiManager riderInfoApiManager) {
    // Plain field write from another class, so the target field must not be private in
    // IdentityHoldActivity.
    instance.riderInfoApiManager = riderInfoApiManager;
  }
}
