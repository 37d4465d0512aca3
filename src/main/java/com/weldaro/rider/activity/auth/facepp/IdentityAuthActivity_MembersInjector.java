/*
 * Dagger members injector for IdentityAuthActivity: each injectMembers call takes the current
 * RiderInfoApiManager from its provider and stores it in the activity's riderInfoApiManager field.
 */
package com.weldaro.rider.activity.auth.facepp;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdentityAuthActivity_MembersInjector implements MembersInjector<IdentityAuthActivity> {
  private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

  public IdentityAuthActivity_MembersInjector(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
  }

  public static MembersInjector<IdentityAuthActivity> create(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    // Neither create nor the constructor calls the provider; it is read only when injectMembers
    // runs.
    return new IdentityAuthActivity_MembersInjector(riderInfoApiManagerProvider);
  }

  @Override
  public void injectMembers(IdentityAuthActivity instance) {
    injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
  }

  public static void injectRiderInfoApiManager(
      IdentityAuthActivity instance, RiderInfoApiManager riderInfoApiManager) {
    // Direct field write from this class, so the field must not be private in
    // IdentityAuthActivity.
    instance.riderInfoApiManager = riderInfoApiManager;
  }
}
