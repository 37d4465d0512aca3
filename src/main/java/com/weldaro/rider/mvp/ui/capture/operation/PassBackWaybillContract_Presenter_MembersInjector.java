/*
 * Sets the composite disposable on any PassBackWaybillContract.Presenter instance by delegating to
 * the base presenter injector. The abstract presenter adds no injected fields, so this is the only
 * member it writes.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PassBackWaybillContract_Presenter_MembersInjector implements MembersInjector<PassBackWaybillContract.Presenter> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public PassBackWaybillContract_Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<PassBackWaybillContract.Presenter> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new PassBackWaybillContract_Presenter_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(PassBackWaybillContract.Presenter instance) {
    // Each call asks the provider again rather than reusing a value held by this injector.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
  }
}
