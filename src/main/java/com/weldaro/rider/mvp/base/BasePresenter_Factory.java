/*
 * Factory that builds a BasePresenter and fills its compositeDisposable from a Provider through
 * BasePresenter_MembersInjector.
 */
package com.weldaro.rider.mvp.base;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class BasePresenter_Factory<V extends MvpView> implements Factory<BasePresenter<V>> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public BasePresenter_Factory(Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public BasePresenter<V> get() {
    // Each get() makes a new presenter and calls the provider again, so whether presenters share a
    // CompositeDisposable depends on that provider's scope.
    BasePresenter<V> instance = new BasePresenter<V>();
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    return instance;
  }

  public static <V extends MvpView> BasePresenter_Factory<V> create(Provider<CompositeDisposable> compositeDisposableProvider) {
    return new BasePresenter_Factory<V>(compositeDisposableProvider);
  }

  /**
   * Builds a presenter without injection, so compositeDisposable stays null until it is injected
   * separately.
   */
  public static <V extends MvpView> BasePresenter<V> newBasePresenter() {
    return new BasePresenter<V>();
  }
}
