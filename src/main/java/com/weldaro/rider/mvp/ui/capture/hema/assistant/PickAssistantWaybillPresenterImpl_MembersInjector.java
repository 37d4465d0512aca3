/*
 * Sets the one injected member of an existing PickAssistantWaybillPresenterImpl, a
 * CompositeDisposable. It delegates to the base presenter injector with a value fetched from the
 * provider on every injectMembers call; create builds the injector from that provider.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PickAssistantWaybillPresenterImpl_MembersInjector
    implements MembersInjector<PickAssistantWaybillPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public PickAssistantWaybillPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<PickAssistantWaybillPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new PickAssistantWaybillPresenterImpl_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(PickAssistantWaybillPresenterImpl instance) {
    // Goes through the base injector because this class declares no field of its own to hold the
    // disposable.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
  }
}
