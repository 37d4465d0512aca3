/*
 * Sets the three injectable fields of an existing MilavanStationPresenterImpl. The providers are
 * captured at construction and asked again on every injectMembers call. The static setters are
 * also used by the factory, so both paths write the same fields.
 */
package com.weldaro.rider.mvp.ui.capture.cnyz;

import android.content.Context;

import com.weldaro.rider.mvp.base.BasePresenter_MembersInjector;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Dagger members injector for MilavanStationPresenterImpl. It sets the base presenter's
 * disposable, then the api manager, then the context.
 */
public final class MilavanStationPresenterImpl_MembersInjector implements MembersInjector<MilavanStationPresenterImpl> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<ExpressApiManager> expressApiManagerProvider;

  private final Provider<Context> contextProvider;

  public MilavanStationPresenterImpl_MembersInjector(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider,
      Provider<Context> contextProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.expressApiManagerProvider = expressApiManagerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * The argument order matches the constructor. The three providers have different types, so a
   * mix-up would not compile.
   */
  public static MembersInjector<MilavanStationPresenterImpl> create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<ExpressApiManager> expressApiManagerProvider, Provider<Context> contextProvider) {
    return new MilavanStationPresenterImpl_MembersInjector(compositeDisposableProvider, expressApiManagerProvider, contextProvider);
  }

  /**
   * Any of these fields that were already set are overwritten with fresh provider values.
   */
  @Override
  public void injectMembers(MilavanStationPresenterImpl instance) {
    BasePresenter_MembersInjector.injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectExpressApiManager(instance, expressApiManagerProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Assigns the value directly to the package-visible field without checking it.
   */
  public static void injectExpressApiManager(MilavanStationPresenterImpl instance,
      ExpressApiManager expressApiManager) {
    instance.expressApiManager = expressApiManager;
  }

  public static void injectContext(MilavanStationPresenterImpl instance, Context context) {
    instance.context = context;
  }
}
