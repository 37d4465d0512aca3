/*
 * Dagger members injector for a presenter that already exists. injectMembers first fills the base
 * class CompositeDisposable through BasePresenter_MembersInjector, then the context and both
 * network managers. ProductPhotoPresenterImpl_Factory calls the same static inject methods, so
 * both ways of getting a presenter set the same fields.
 */
package com.weldaro.rider.mvp.ui.productphoto;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.data.network.TakePhotoModuleManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class ProductPhotoPresenterImpl_MembersInjector implements MembersInjector<ProductPhotoPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TakePhotoModuleManager> takePhotoModuleManagerProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public ProductPhotoPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<TakePhotoModuleManager> takePhotoModuleManagerProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.takePhotoModuleManagerProvider = takePhotoModuleManagerProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  /**
   * Only stores the four providers; nothing is injected until injectMembers runs.
   */
  public static MembersInjector<ProductPhotoPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<TakePhotoModuleManager> takePhotoModuleManagerProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new ProductPhotoPresenterImpl_MembersInjector(compositeDisposableProvider, contextProvider, takePhotoModuleManagerProvider, orderOperationApiManagerProvider);
  }

  @Override
  public void injectMembers(ProductPhotoPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectContext(instance, contextProvider.get());
    injectTakePhotoModuleManager(instance, takePhotoModuleManagerProvider.get());
    injectOrderOperationApiManager(instance, orderOperationApiManagerProvider.get());
  }

  /**
   * Assigns the field directly, which works because the presenter's injected fields have package
   * access and this class is in the same package. The context has to be an Activity, since the
   * presenter casts it to Activity.
   */
  public static void injectContext(ProductPhotoPresenterImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectTakePhotoModuleManager(
      ProductPhotoPresenterImpl instance, TakePhotoModuleManager takePhotoModuleManager) {
    instance.takePhotoModuleManager = takePhotoModuleManager;
  }

  public static void injectOrderOperationApiManager(
      ProductPhotoPresenterImpl instance, OrderOperationApiManager orderOperationApiManager) {
    instance.orderOperationApiManager = orderOperationApiManager;
  }
}
