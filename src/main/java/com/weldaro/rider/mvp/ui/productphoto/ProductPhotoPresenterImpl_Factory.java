/*
 * Dagger factory for the presenter. Each get() call builds a new instance with the empty
 * constructor, then fills the CompositeDisposable field from BasePresenter and the context and
 * both network managers. Every call takes a fresh value from each provider, and what a provider
 * returns depends on its binding.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.data.network.TakePhotoModuleManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProductPhotoPresenterImpl_Factory implements Factory<ProductPhotoPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TakePhotoModuleManager> takePhotoModuleManagerProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public ProductPhotoPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<TakePhotoModuleManager> takePhotoModuleManagerProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.takePhotoModuleManagerProvider = takePhotoModuleManagerProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  @Override
  public ProductPhotoPresenterImpl get() {
    // The instance exists before anything is injected, so the empty constructor cannot use the
    // injected fields.
    ProductPhotoPresenterImpl instance = new ProductPhotoPresenterImpl();
    // The base class field is filled first through its own injector, then this class's three
    // fields through ProductPhotoPresenterImpl_MembersInjector.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    ProductPhotoPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    ProductPhotoPresenterImpl_MembersInjector.injectTakePhotoModuleManager(
        instance, takePhotoModuleManagerProvider.get());
    ProductPhotoPresenterImpl_MembersInjector.injectOrderOperationApiManager(
        instance, orderOperationApiManagerProvider.get());
    return instance;
  }

  /**
   * Only wraps the four providers; no presenter is created until get() is called.
   */
  public static ProductPhotoPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<TakePhotoModuleManager> takePhotoModuleManagerProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new ProductPhotoPresenterImpl_Factory(compositeDisposableProvider, contextProvider, takePhotoModuleManagerProvider, orderOperationApiManagerProvider);
  }

  /**
   * Returns a presenter with no fields injected, so the caller has to inject them, for example
   * with ProductPhotoPresenterImpl_MembersInjector.
   */
  public static ProductPhotoPresenterImpl newInstance() {
    return new ProductPhotoPresenterImpl();
  }
}
