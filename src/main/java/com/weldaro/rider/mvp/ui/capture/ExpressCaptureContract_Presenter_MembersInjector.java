/*
 * Fills the CompositeDisposable that each ExpressCaptureContract.Presenter inherits from
 * BasePresenter. Unlike a Lazy injection, the provider's get runs at once inside injectMembers.
 * The value goes to BasePresenter_MembersInjector.injectCompositeDisposable, which performs the
 * actual field assignment; this injector only supplies the source.
 */
package com.weldaro.rider.mvp.ui.capture;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ExpressCaptureContract_Presenter_MembersInjector implements MembersInjector<ExpressCaptureContract.Presenter> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public ExpressCaptureContract_Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<ExpressCaptureContract.Presenter> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new ExpressCaptureContract_Presenter_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(ExpressCaptureContract.Presenter instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
  }
}
