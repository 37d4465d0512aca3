/*
 * Dagger factory for PickAssistantCapturePresenterImpl. get calls the no-argument constructor and
 * then injects members: first the CompositeDisposable through the base presenter injector, then
 * the activity Context through this package's members injector. Each get yields a new instance
 * with values freshly taken from the providers.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PickAssistantCapturePresenterImpl_Factory
    implements Factory<PickAssistantCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  public PickAssistantCapturePresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PickAssistantCapturePresenterImpl get() {
    // Fields are set only after construction, so the constructor cannot use context or the
    // disposable.
    PickAssistantCapturePresenterImpl instance = newPickAssistantCapturePresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    PickAssistantCapturePresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static PickAssistantCapturePresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider) {
    return new PickAssistantCapturePresenterImpl_Factory(compositeDisposableProvider, contextProvider);
  }

  /**
   * Plain construction with no injection; callers must supply both members themselves.
   */
  public static PickAssistantCapturePresenterImpl newPickAssistantCapturePresenterImpl() {
    return new PickAssistantCapturePresenterImpl();
  }
}
