/*
 * Injects the CompositeDisposable that BasePresenter holds into an existing
 * TakePictureContract.Presenter. Each injectMembers call draws a value from the stored provider
 * and passes it to BasePresenter_MembersInjector. Fields declared in subclasses are left alone.
 */
package com.weldaro.rider.mvp.ui.takepic;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class TakePictureContract_Presenter_MembersInjector implements MembersInjector<TakePictureContract.Presenter> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public TakePictureContract_Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<TakePictureContract.Presenter> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new TakePictureContract_Presenter_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(TakePictureContract.Presenter instance) {
    // A new get() is made for every instance injected, so any sharing of the disposable container
    // depends on the scope of the provider.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
  }
}
