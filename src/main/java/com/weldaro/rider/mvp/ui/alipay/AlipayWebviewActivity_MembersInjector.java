/*
 * Dagger members injector that fills AlipayWebviewActivity's presenter field from a provider; each
 * injectMembers call asks the provider for an instance.
 */
package com.weldaro.rider.mvp.ui.alipay;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlipayWebviewActivity_MembersInjector implements MembersInjector<AlipayWebviewActivity> {
  private final Provider<AlipayWebviewPresenterImpl> presenterProvider;

  public AlipayWebviewActivity_MembersInjector(Provider<AlipayWebviewPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AlipayWebviewActivity> create(Provider<AlipayWebviewPresenterImpl> presenterProvider) {
    return new AlipayWebviewActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AlipayWebviewActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so presenter must stay non-private and this class must stay in the
   * activity's package.
   */
  public static void injectPresenter(AlipayWebviewActivity instance, AlipayWebviewPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
