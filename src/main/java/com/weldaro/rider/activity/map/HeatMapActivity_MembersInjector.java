/*
 * Dagger member injector for HeatMapActivity: each injectMembers call takes one
 * RiderInfoApiManager from the provider and passes it to the static helper, which writes it into
 * the activity's riderInfoApiManager field. Code that already holds an instance can call the
 * helper directly.
 */
package com.weldaro.rider.activity.map;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeatMapActivity_MembersInjector implements MembersInjector<HeatMapActivity> {
  private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

  public HeatMapActivity_MembersInjector(Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
  }

  public static MembersInjector<HeatMapActivity> create(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    return new HeatMapActivity_MembersInjector(riderInfoApiManagerProvider);
  }

  @Override
  public void injectMembers(HeatMapActivity instance) {
    injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
  }

  public static void injectRiderInfoApiManager(HeatMapActivity instance,
      RiderInfoApiManager riderInfoApiManager) {
    // Writes the field directly, so the field must stay non-private and visible in this package.
    instance.riderInfoApiManager = riderInfoApiManager;
  }
}
