/*
 * Supplies OrderListFragment with its RiderInfoApiManager. injectMembers asks the stored provider
 * for an instance on each call and assigns it through the static helper, which can also be called
 * directly with a manager already obtained.
 */
package com.weldaro.rider.activity.fragment;

import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderListFragment_MembersInjector implements MembersInjector<OrderListFragment> {
  private final Provider<RiderInfoApiManager> riderInfoApiManagerProvider;

  public OrderListFragment_MembersInjector(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    this.riderInfoApiManagerProvider = riderInfoApiManagerProvider;
  }

  public static MembersInjector<OrderListFragment> create(
      Provider<RiderInfoApiManager> riderInfoApiManagerProvider) {
    return new OrderListFragment_MembersInjector(riderInfoApiManagerProvider);
  }

  @Override
  public void injectMembers(OrderListFragment instance) {
    // Calls get() once per injection, so whether fragments share one manager depends on the
    // provider's scope.
    injectRiderInfoApiManager(instance, riderInfoApiManagerProvider.get());
  }

  public static void injectRiderInfoApiManager(
      OrderListFragment instance, RiderInfoApiManager riderInfoApiManager) {
    instance.riderInfoApiManager = riderInfoApiManager;
  }
}
