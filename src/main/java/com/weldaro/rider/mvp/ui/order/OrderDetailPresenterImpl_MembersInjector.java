/*
 * Sets the injectable fields of an OrderDetailPresenterImpl that already exists: the
 * CompositeDisposable inherited from BasePresenter, the activity Context and the
 * OrderDetailApiManager. injectMembers takes one value from each provider and applies them, base
 * class first. The static injectContext and injectApiManager helpers each assign one field.
 * OrderDetailPresenterImpl_Factory.get() also calls them, so the presenter gets the same field
 * setup whether it is built or injected.
 */
package com.weldaro.rider.mvp.ui.order;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderDetailApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class OrderDetailPresenterImpl_MembersInjector implements MembersInjector<OrderDetailPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OrderDetailApiManager> apiManagerProvider;

  public OrderDetailPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderDetailApiManager> apiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.apiManagerProvider = apiManagerProvider;
  }

  public static MembersInjector<OrderDetailPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderDetailApiManager> apiManagerProvider) {
    return new OrderDetailPresenterImpl_MembersInjector(compositeDisposableProvider, contextProvider, apiManagerProvider);
  }

  @Override
  public void injectMembers(OrderDetailPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectContext(instance, contextProvider.get());
    injectApiManager(instance, apiManagerProvider.get());
  }

  /**
   * This writes straight to the package-private field. Moving this class or the presenter to
   * another package, or making the field private, would break the assignment.
   */
  public static void injectContext(OrderDetailPresenterImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectApiManager(OrderDetailPresenterImpl instance,
      OrderDetailApiManager apiManager) {
    instance.apiManager = apiManager;
  }
}
