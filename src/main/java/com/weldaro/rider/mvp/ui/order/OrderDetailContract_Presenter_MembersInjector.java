/*
 * Fills the single BasePresenter dependency, a CompositeDisposable, on an
 * OrderDetailContract.Presenter that already exists. Each injectMembers call takes a value from
 * the held provider and passes it to BasePresenter_MembersInjector. No subclass fields are touched
 * here.
 */
package com.weldaro.rider.mvp.ui.order;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class OrderDetailContract_Presenter_MembersInjector implements MembersInjector<OrderDetailContract.Presenter> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public OrderDetailContract_Presenter_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  public static MembersInjector<OrderDetailContract.Presenter> create(
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new OrderDetailContract_Presenter_MembersInjector(compositeDisposableProvider);
  }

  @Override
  public void injectMembers(OrderDetailContract.Presenter instance) {
    // The provider is asked again on every injection, so whether two presenters share one
    // CompositeDisposable depends only on how that provider is bound.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
  }
}
