/*
 * Supplies ExpressCapturePresenterImpl instances for Dagger. The constructor stores four
 * providers, and each get() call builds a fresh presenter, then fills the base CompositeDisposable
 * and the presenter's three injected fields from those providers.
 */
package com.weldaro.rider.mvp.ui.capture.express;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Holds one provider per injected dependency; it creates no presenter until get() is called.
 */
public final class ExpressCapturePresenterImpl_Factory implements Factory<ExpressCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  public ExpressCapturePresenterImpl_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
  }

  @Override
  public ExpressCapturePresenterImpl get() {
    ExpressCapturePresenterImpl instance = newExpressCapturePresenterImpl();
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    ExpressCapturePresenterImpl_MembersInjector.injectExpressApiManager(instance, expressApiManagerProvider.get());
    ExpressCapturePresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    ExpressCapturePresenterImpl_MembersInjector.injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to calling the constructor with the same four providers.
   */
  public static ExpressCapturePresenterImpl_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new ExpressCapturePresenterImpl_Factory(compositeDisposableProvider, expressApiManagerProvider, contextProvider, expressBffApiManagerProvider);
  }

  /**
   * Creates a presenter with no dependencies set; the caller must inject the fields before using
   * it.
   */
  public static ExpressCapturePresenterImpl newExpressCapturePresenterImpl() {
    return new ExpressCapturePresenterImpl();
  }
}
