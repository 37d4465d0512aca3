/*
 * Builds PassBackWaybillCapturePresenterImpl instances for the dependency graph. get creates a
 * presenter with its no-arg constructor, then sets the composite disposable from the stored
 * provider through the base presenter injector.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PassBackWaybillCapturePresenterImpl_Factory implements Factory<PassBackWaybillCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public PassBackWaybillCapturePresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public PassBackWaybillCapturePresenterImpl get() {
    PassBackWaybillCapturePresenterImpl instance = new PassBackWaybillCapturePresenterImpl();
    // The provider is queried once per get call, so each presenter receives whatever the provider
    // returns at that moment.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    return instance;
  }

  public static PassBackWaybillCapturePresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new PassBackWaybillCapturePresenterImpl_Factory(compositeDisposableProvider);
  }

  /**
   * Creates a presenter without injecting anything, so its composite disposable is not set here.
   */
  public static PassBackWaybillCapturePresenterImpl newPassBackWaybillCapturePresenterImpl() {
    return new PassBackWaybillCapturePresenterImpl();
  }
}
