/*
 * Injects the fields of an existing TakePicturePresenterImpl: the CompositeDisposable from
 * BasePresenter, the activity Context and the OrderOperationApiManager. injectMembers takes one
 * value from each provider and assigns them, base class first. The two static helpers each set one
 * field and are shared with TakePicturePresenterImpl_Factory.get(), so both construction paths set
 * the fields the same way.
 */
package com.weldaro.rider.mvp.ui.takepic;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class TakePicturePresenterImpl_MembersInjector implements MembersInjector<TakePicturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public TakePicturePresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  public static MembersInjector<TakePicturePresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new TakePicturePresenterImpl_MembersInjector(
        compositeDisposableProvider, contextProvider, orderOperationApiManagerProvider);
  }

  @Override
  public void injectMembers(TakePicturePresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    // The subclass fields are assigned after the base field. Neither depends on the other, so the
    // order only keeps this path matching the factory.
    injectContext(instance, contextProvider.get());
    injectOrderOperationApiManager(instance, orderOperationApiManagerProvider.get());
  }

  /**
   * This is a direct write to the package-private field, so the class must stay in the presenter's
   * package.
   */
  public static void injectContext(TakePicturePresenterImpl instance, Context context) {
    instance.context = context;
  }

  /**
   * This needs to run before submitPicture, since that method calls execute on this field.
   */
  public static void injectOrderOperationApiManager(TakePicturePresenterImpl instance,
      OrderOperationApiManager orderOperationApiManager) {
    instance.orderOperationApiManager = orderOperationApiManager;
  }
}
