/*
 * Produces TakePicturePresenterImpl instances with all dependencies in place. get() calls the
 * no-argument constructor, then sets the inherited CompositeDisposable, the activity Context and
 * the OrderOperationApiManager from the three providers stored at construction. Every get()
 * returns a new presenter and calls each provider once, so no instance or dependency is cached
 * here. create wraps the constructor. newTakePicturePresenterImpl gives an instance with none of
 * these fields set.
 */
package com.weldaro.rider.mvp.ui.takepic;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class TakePicturePresenterImpl_Factory implements Factory<TakePicturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<Context> contextProvider;

  private final Provider<OrderOperationApiManager> orderOperationApiManagerProvider;

  public TakePicturePresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
    this.orderOperationApiManagerProvider = orderOperationApiManagerProvider;
  }

  @Override
  public TakePicturePresenterImpl get() {
    TakePicturePresenterImpl instance = new TakePicturePresenterImpl();
    // The BasePresenter field is filled first and the subclass fields after it. This matches
    // TakePicturePresenterImpl_MembersInjector.injectMembers, so both paths leave the presenter in
    // the same state.
    BasePresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    TakePicturePresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    TakePicturePresenterImpl_MembersInjector.injectOrderOperationApiManager(
        instance, orderOperationApiManagerProvider.get());
    return instance;
  }

  public static TakePicturePresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider,
      Provider<OrderOperationApiManager> orderOperationApiManagerProvider) {
    return new TakePicturePresenterImpl_Factory(
        compositeDisposableProvider, contextProvider, orderOperationApiManagerProvider);
  }

  /**
   * A presenter from here has a null orderOperationApiManager until it is injected, so calling
   * submitPicture before then fails.
   */
  public static TakePicturePresenterImpl newTakePicturePresenterImpl() {
    return new TakePicturePresenterImpl();
  }
}
