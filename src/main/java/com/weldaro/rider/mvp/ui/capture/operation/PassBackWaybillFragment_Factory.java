/*
 * Supplies PassBackWaybillFragment instances. get constructs one with the no-arg constructor, then
 * sets its presenter field through the members injector's static helper, taking one presenter from
 * the provider per call.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PassBackWaybillFragment_Factory implements Factory<PassBackWaybillFragment> {
  private final Provider<PassBackWaybillPresenterImpl> presenterProvider;

  public PassBackWaybillFragment_Factory(
      Provider<PassBackWaybillPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PassBackWaybillFragment get() {
    PassBackWaybillFragment instance = new PassBackWaybillFragment();
    PassBackWaybillFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static PassBackWaybillFragment_Factory create(
      Provider<PassBackWaybillPresenterImpl> presenterProvider) {
    return new PassBackWaybillFragment_Factory(presenterProvider);
  }

  /**
   * Returns a fragment whose presenter field stays null until injection.
   */
  public static PassBackWaybillFragment newPassBackWaybillFragment() {
    return new PassBackWaybillFragment();
  }
}
