/*
 * Injects the composite disposable into an already constructed
 * PassBackWaybillCapturePresenterImpl. create wraps a provider, and injectMembers pulls one value
 * from it per call.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PassBackWaybillCapturePresenterImpl_MembersInjector implements MembersInjector<PassBackWaybillCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public PassBackWaybillCapturePresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<PassBackWaybillCapturePresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new PassBackWaybillCapturePresenterImpl_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(PassBackWaybillCapturePresenterImpl instance) {
    // Only the base presenter field is written, because this presenter declares no injected fields
    // of its own.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
  }
}
