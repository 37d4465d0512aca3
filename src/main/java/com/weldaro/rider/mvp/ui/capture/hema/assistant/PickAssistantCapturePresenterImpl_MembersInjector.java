/*
 * Injects the two field dependencies of an existing PickAssistantCapturePresenterImpl: a
 * CompositeDisposable, through the base presenter injector, and the package-visible context field.
 * injectMembers pulls each value from its provider at call time, so repeated calls may assign new
 * objects.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PickAssistantCapturePresenterImpl_MembersInjector
    implements MembersInjector<PickAssistantCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  public PickAssistantCapturePresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<PickAssistantCapturePresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider) {
    return new PickAssistantCapturePresenterImpl_MembersInjector(compositeDisposableProvider, contextProvider);
  }

  @Override
  public void injectMembers(PickAssistantCapturePresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Static so the factory can reuse it; it writes the field directly, which requires that field to
   * stay non-private and in this package.
   */
  public static void injectContext(PickAssistantCapturePresenterImpl instance, Context context) {
    instance.context = context;
  }
}
