/*
 * Fills the compositeDisposable field of an existing BasePresenter, either from a stored Provider
 * through injectMembers or directly with a given value through the static method.
 */
package com.weldaro.rider.mvp.base;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class BasePresenter_MembersInjector<V extends MvpView>
    implements MembersInjector<BasePresenter<V>> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public BasePresenter_MembersInjector(Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static <V extends MvpView> MembersInjector<BasePresenter<V>> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new BasePresenter_MembersInjector<V>(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(BasePresenter<V> instance) {
    // Calls the provider each time, so injecting twice may replace the first disposable container
    // with a different one.
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
  }

  public static <V extends MvpView> void injectCompositeDisposable(
      BasePresenter<V> instance, CompositeDisposable compositeDisposable) {
    // A direct field write, which works because the field is package-private and this class is in
    // the same package.
    instance.compositeDisposable = compositeDisposable;
  }
}
