/*
 * Dagger factory for PickAssistantWaybillPresenterImpl. get constructs a new presenter and then
 * sets only its CompositeDisposable from the provider, since the presenter declares no injected
 * fields of its own. create wraps the provider, and newPickAssistantWaybillPresenterImpl
 * constructs without injection.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PickAssistantWaybillPresenterImpl_Factory
    implements Factory<PickAssistantWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public PickAssistantWaybillPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public PickAssistantWaybillPresenterImpl get() {
    PickAssistantWaybillPresenterImpl instance =
        newPickAssistantWaybillPresenterImpl();
    // Injection follows construction, so the disposable is not available inside the constructor.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    return instance;
  }

  public static PickAssistantWaybillPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new PickAssistantWaybillPresenterImpl_Factory(compositeDisposableProvider);
  }

  public static PickAssistantWaybillPresenterImpl newPickAssistantWaybillPresenterImpl() {
    return new PickAssistantWaybillPresenterImpl();
  }
}
