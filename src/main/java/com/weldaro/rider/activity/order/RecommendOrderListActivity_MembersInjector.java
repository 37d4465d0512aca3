/*
 * Hands the activity its RiderInfoApiManager. injectMembers takes one instance from the provider
 * per call and writes it straight into the activity's field, which must therefore be visible to
 * this package.
 */
package com.weldaro.rider.activity.order;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendOrderListActivity_MembersInjector
    implements MembersInjector<RecommendOrderListActivity> {
  private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

  public RecommendOrderListActivity_MembersInjector(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
  }

  public static MembersInjector<RecommendOrderListActivity> create(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    return new RecommendOrderListActivity_MembersInjector(riderInfoApiManagerProvider);
  }

  @Override
  public void injectMembers(RecommendOrderListActivity instance) {
    // provider.get() is called on each injection, so whether instances are shared depends on the
    // provider's scope.
    injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
  }

  public static void injectRiderInfoApiManager(
      RecommendOrderListActivity instance, RiderInfoApiManager riderInfoApiManager) {
    instance.riderInfoApiManager = riderInfoApiManager;
  }
}
