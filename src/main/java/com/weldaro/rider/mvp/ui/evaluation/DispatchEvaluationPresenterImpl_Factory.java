/*
 * Builds DispatchEvaluationPresenterImpl instances for Dagger. get constructs a new presenter with
 * the no-argument constructor, sets the base-class composite disposable, then sets the API manager
 * through the members injector's static setter. Each get asks both providers again, so whether
 * values are shared depends only on the providers.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DispatchEvaluationPresenterImpl_Factory
    implements Factory<DispatchEvaluationPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public DispatchEvaluationPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  /**
   * Each call returns a new presenter; this factory caches nothing.
   */
  @Override
  public DispatchEvaluationPresenterImpl get() {
    DispatchEvaluationPresenterImpl instance = new DispatchEvaluationPresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    DispatchEvaluationPresenterImpl_MembersInjector.injectOrderOperationApiManager(
        instance, orderOperationApiManagerProvider.get());
    return instance;
  }

  public static DispatchEvaluationPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new DispatchEvaluationPresenterImpl_Factory(
        compositeDisposableProvider, orderOperationApiManagerProvider);
  }

  /**
   * Returns a presenter with neither injected field set, so the caller must inject it before use.
   */
  public static DispatchEvaluationPresenterImpl newDispatchEvaluationPresenterImpl() {
    return new DispatchEvaluationPresenterImpl();
  }
}
