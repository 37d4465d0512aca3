/*
 * Fills the CompositeDisposable that each ExpressWaybillContract.Presenter inherits from
 * BasePresenter. The provider's get runs eagerly during injectMembers. The field assignment itself
 * is delegated to BasePresenter_MembersInjector.injectCompositeDisposable, so both contract
 * presenters share the same injection path.
 */
package com.weldaro.rider.mvp.ui.capture;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ExpressWaybillContract_Presenter_MembersInjector implements MembersInjector<ExpressWaybillContract.Presenter> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public ExpressWaybillContract_Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<ExpressWaybillContract.Presenter> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new ExpressWaybillContract_Presenter_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(ExpressWaybillContract.Presenter instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
  }
}
