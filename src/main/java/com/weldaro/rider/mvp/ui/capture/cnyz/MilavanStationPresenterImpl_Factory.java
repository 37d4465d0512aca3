/*
 * Builds a MilavanStationPresenterImpl for Dagger. get() calls the no-argument constructor, then
 * sets the disposable, the api manager and the context. It uses the same static setters as the
 * members injector, in the same order. Each get() call creates a new presenter and asks all three
 * providers again.
 */
package com.weldaro.rider.mvp.ui.capture.cnyz;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class MilavanStationPresenterImpl_Factory implements Factory<MilavanStationPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  public MilavanStationPresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * No caching is done here. Two calls return two separate presenters, each with whatever values
   * the providers give at that moment.
   */
  @Override
  public MilavanStationPresenterImpl get() {
    MilavanStationPresenterImpl instance = newMilavanStationPresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    MilavanStationPresenterImpl_MembersInjector.injectExpressApiManager(instance, expressApiManagerProvider.get());
    MilavanStationPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static MilavanStationPresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider, Provider<Context> contextProvider) {
    return new MilavanStationPresenterImpl_Factory(compositeDisposableProvider, expressApiManagerProvider, contextProvider);
  }

  /**
   * Returns a bare presenter whose injected fields are still null. A caller that bypasses get()
   * must inject the fields itself before using the presenter.
   */
  public static MilavanStationPresenterImpl newMilavanStationPresenterImpl() {
    return new MilavanStationPresenterImpl();
  }
}
