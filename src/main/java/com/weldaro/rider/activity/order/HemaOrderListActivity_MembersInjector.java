/*
 * Supplies HemaOrderListActivity with its OrderQueryApiManager by assigning the activity's field
 * from a Provider. The static create method wraps a provider in an injector, injectMembers rejects
 * a null activity and then assigns, and the static helper does the same assignment without the
 * null check.
 */
package com.weldaro.rider.activity.order;

import com.weldaro.rider.mvp.data.network.OrderQueryApiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HemaOrderListActivity_MembersInjector implements MembersInjector<HemaOrderListActivity> {
  private final Provider<OrderQueryApiManager> orderQueryProvider;

  public HemaOrderListActivity_MembersInjector(Provider<OrderQueryApiManager> orderQueryProvider) {
    // A Java assert only runs when the VM has assertions enabled, so otherwise a null provider is
    // accepted here and fails later in injectMembers.
    assert orderQueryProvider != null;
    this.orderQueryProvider = orderQueryProvider;
  }

  @Override
  public void injectMembers(HemaOrderListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orderQueryApiManager = orderQueryProvider.get();
  }

  public static MembersInjector<HemaOrderListActivity> create(Provider<OrderQueryApiManager> orderQueryProvider) {
    return new HemaOrderListActivity_MembersInjector(orderQueryProvider);
  }

  public static void injectOrderQueryApiManager(HemaOrderListActivity instance, Provider<OrderQueryApiManager> orderQueryProvider) {
    instance.orderQueryApiManager = orderQueryProvider.get();
  }
}
