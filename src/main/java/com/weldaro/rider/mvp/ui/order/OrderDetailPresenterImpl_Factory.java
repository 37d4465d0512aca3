/*
 * Builds OrderDetailPresenterImpl instances that are ready to use. get() creates a presenter with
 * the no-argument constructor, then fills its inherited CompositeDisposable, its activity Context
 * and its OrderDetailApiManager from the three providers given at construction. Each get() makes a
 * new presenter and asks every provider again, so nothing is cached here. create is a static
 * shorthand for the constructor. newOrderDetailPresenterImpl returns a bare instance with none of
 * these fields set.
 */
package com.weldaro.rider.mvp.ui.order;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderDetailApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class OrderDetailPresenterImpl_Factory implements Factory<OrderDetailPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OrderDetailApiManager> apiManagerProvider;

  public OrderDetailPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderDetailApiManager> apiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public OrderDetailPresenterImpl get() {
    OrderDetailPresenterImpl instance = new OrderDetailPresenterImpl();
    // The base-class field is set before the subclass fields. This is the same order that
    // OrderDetailPresenterImpl_MembersInjector.injectMembers uses, so both paths give the same
    // result.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    OrderDetailPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    OrderDetailPresenterImpl_MembersInjector.injectApiManager(instance, apiManagerProvider.get());
    return instance;
  }

  public static OrderDetailPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderDetailApiManager> apiManagerProvider) {
    return new OrderDetailPresenterImpl_Factory(
        compositeDisposableProvider, contextProvider, apiManagerProvider);
  }

  public static OrderDetailPresenterImpl newOrderDetailPresenterImpl() {
    return new OrderDetailPresenterImpl();
  }
}
