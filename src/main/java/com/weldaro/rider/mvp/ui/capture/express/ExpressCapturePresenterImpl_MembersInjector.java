/*
 * Fills the injectable fields of an ExpressCapturePresenterImpl from four providers. injectMembers
 * hands the CompositeDisposable to the base presenter's injector first, then sets the express API
 * manager, context and BFF API manager on the presenter itself. Each value comes from a fresh
 * provider get() call made during that injection.
 */
package com.weldaro.rider.mvp.ui.capture.express;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * The four providers are fixed at construction, and every later injectMembers call draws from
 * them, so one injector can serve many presenter instances.
 */
public final class ExpressCapturePresenterImpl_MembersInjector implements MembersInjector<ExpressCapturePresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ExpressBffApiManager> expressBffApiManagerProvider;

  public ExpressCapturePresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
    this.expressBffApiManagerProvider = expressBffApiManagerProvider;
  }

  /**
   * Static factory that only forwards its arguments to the constructor in the same order. Callers
   * that pass the providers positionally must keep that order.
   */
  public static MembersInjector<ExpressCapturePresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider,
      Provider<ExpressBffApiManager> expressBffApiManagerProvider) {
    return new ExpressCapturePresenterImpl_MembersInjector(compositeDisposableProvider, expressApiManagerProvider, contextProvider, expressBffApiManagerProvider);
  }

  @Override
  public void injectMembers(ExpressCapturePresenterImpl instance) {
    // The inherited disposable is set through the base class's own injector, before any of this
    // class's fields are set.
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectExpressApiManager(instance, expressApiManagerProvider.get());
    injectContext(instance, contextProvider.get());
    injectExpressBffApiManager(instance, expressBffApiManagerProvider.get());
  }

  /**
   * Writes the field directly rather than through a setter, so the presenter's field must stay
   * visible to this package for these helpers to compile.
   */
  public static void injectExpressApiManager(ExpressCapturePresenterImpl instance,
      ExpressApiManager expressApiManager) {
    instance.expressApiManager = expressApiManager;
  }

  public static void injectContext(ExpressCapturePresenterImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectExpressBffApiManager(ExpressCapturePresenterImpl instance,
      ExpressBffApiManager expressBffApiManager) {
    instance.expressBffApiManager = expressBffApiManager;
  }
}
