/*
 * Fills the injected fields of an existing DispatchEvaluationPresenterImpl. injectMembers sets the
 * base-class composite disposable through BasePresenter_MembersInjector, then the
 * OrderOperationApiManager field directly, and reads both providers on every call. The static
 * injectOrderOperationApiManager sets only the API manager; the factory calls it right after
 * constructing a presenter.
 */
package com.weldaro.rider.mvp.ui.evaluation;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DispatchEvaluationPresenterImpl_MembersInjector
    implements MembersInjector<DispatchEvaluationPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public DispatchEvaluationPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  public static MembersInjector<DispatchEvaluationPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new DispatchEvaluationPresenterImpl_MembersInjector(
        compositeDisposableProvider, orderOperationApiManagerProvider);
  }

  @Override
  public void injectMembers(DispatchEvaluationPresenterImpl instance) {
    // The base-class field goes first, through its own injector, because it is declared in
    // BasePresenter.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    instance.orderOperationApiManager = orderOperationApiManagerProvider.get();
  }

  /**
   * Takes a ready value and assigns it, with no provider involved, so it can be used on its own.
   */
  public static void injectOrderOperationApiManager(
      DispatchEvaluationPresenterImpl instance,
      OrderOperationApiManager orderOperationApiManager) {
    instance.orderOperationApiManager = orderOperationApiManager;
  }
}
