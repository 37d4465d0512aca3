/*
 * Sets the presenter field on a PassBackWaybillFragment. injectMembers pulls a presenter from the
 * stored provider, and the fragment factory also calls the static injectPresenter directly.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassBackWaybillFragment_MembersInjector implements MembersInjector<PassBackWaybillFragment> {
  private final Provider<PassBackWaybillPresenterImpl> presenterProvider;

  public PassBackWaybillFragment_MembersInjector(
      Provider<PassBackWaybillPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PassBackWaybillFragment> create(
      Provider<PassBackWaybillPresenterImpl> presenterProvider) {
    return new PassBackWaybillFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PassBackWaybillFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PassBackWaybillFragment instance,
      PassBackWaybillPresenterImpl presenter) {
    // Writes the package-private field directly, which requires this class to sit in the
    // fragment's package.
    instance.presenter = presenter;
  }
}
